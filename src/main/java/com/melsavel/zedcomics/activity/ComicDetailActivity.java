/*
 * Shows one comic issue's details and lets the user share, bookmark, download or read it. The
 * comic id arrives as an intent extra, and the activity requests the issue from the catalog
 * controller, with itself as the callback. The same activity also receives the favorite,
 * page-list, download-progress, purchase and error callbacks. When the ComicDetail arrives, it is
 * stored and drives every later action. Download progress comes back from the shared download
 * manager and switches between the download, downloading and read buttons. Once enough pages are
 * present during a download, it opens the reader automatically, but only once.
 */
package com.melsavel.zedcomics.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.BaseBillingActivity;
import com.melsavel.zedcomics.controller.CatalogController;
import com.melsavel.zedcomics.interfaces.AddItem;
import com.melsavel.zedcomics.interfaces.DownloadListener;
import com.melsavel.zedcomics.interfaces.DownloadPages;
import com.melsavel.zedcomics.interfaces.PurchaseListener;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.AnalyticsEvent;
import com.melsavel.zedcomics.model.ComicAuthor;
import com.melsavel.zedcomics.model.ComicCategory;
import com.melsavel.zedcomics.model.ComicDetail;
import com.melsavel.zedcomics.model.ComicMoreFromTitle;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.model.ComicPreview;
import com.melsavel.zedcomics.model.ComicTitle;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.utils.ImageUtils;
import com.melsavel.zedcomics.view.CoverComicImage;
import com.melsavel.zedcomics.view.MoreComicsView_;
import com.melsavel.zedcomics.view.PreviewComicView_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

@EActivity(R.layout.activity_comic_detail)
public class ComicDetailActivity extends BaseBillingActivity implements ResponseCall<ComicDetail>, AddItem, DownloadPages, DownloadListener, PurchaseListener {

    /**
     * Issue id passed in the launching intent; null or 0 makes the screen close at once, and later
     * it filters download-progress events.
     */
    @Extra
    protected Integer comicId;

    @ViewById(R.id.comic_image_cover)
    protected CoverComicImage cover;

    @ViewById(R.id.comic_image_forbidden)
    protected ImageView coverForbidden;

    @ViewById(R.id.comic_details_title)
    protected TextView title;

    @ViewById(R.id.comic_details_subtitle)
    protected TextView subtitle;

    @ViewById(R.id.comic_details_year)
    protected TextView year;

    @ViewById(R.id.comic_details_pages)
    protected TextView pages;

    @ViewById(R.id.comic_details_edition)
    protected TextView edition;

    @ViewById(R.id.comic_details_classification)
    protected TextView classification;

    @ViewById(R.id.comic_details_publisher)
    protected TextView publisher;

    @ViewById(R.id.comic_details_description)
    protected TextView description;

    @ViewById(R.id.comic_details_previews)
    protected ViewGroup previewsContainer;

    @ViewById(R.id.comic_writers)
    protected ViewGroup writers;

    @ViewById(R.id.comic_covers)
    protected ViewGroup covers;

    @ViewById(R.id.comic_publishers)
    protected ViewGroup publishers;

    @ViewById(R.id.comic_arts)
    protected ViewGroup arts;

    @ViewById(R.id.comic_genders)
    protected ViewGroup genders;

    @ViewById(R.id.share_button)
    protected ViewGroup shareButton;
    @ViewById(R.id.share_button_image)
    protected ImageView shareImage;
    @ViewById(R.id.share_button_title)
    protected TextView shareText;

    @ViewById(R.id.save_button)
    protected ViewGroup saveButton;
    @ViewById(R.id.save_button_image)
    protected ImageView saveImage;
    @ViewById(R.id.save_button_title)
    protected TextView saveText;

    @ViewById(R.id.download_button)
    protected ViewGroup downloadButton;

    @ViewById(R.id.downloading_button)
    protected ViewGroup downloadingButton;

    @ViewById(R.id.read_button)
    protected ViewGroup readButton;

    @ViewById(R.id.comic_details_bg)
    protected ImageView bgImage;

    @ViewById(R.id.more_comics_title)
    protected TextView moreComicsTitle;

    @ViewById(R.id.comic_details_rtl_message)
    protected LinearLayout rtlLayout;

    @ViewById(R.id.comic_details_more)
    protected ViewGroup moreComics;

    @ViewById(R.id.comic_video_tag)
    protected ViewGroup videoTag;

    @ViewById(R.id.comic_details_end_message)
    protected ViewGroup endMessage;

    @ViewById(R.id.comic_details_end_message_link)
    protected TextView endReadMessage;

    /**
     * Container shown in place of the action buttons when the user may not read this issue;
     * tapping it runs onlySign().
     */
    @ViewById(R.id.buy_only_sign)
    protected ViewGroup onlySign;

    @Bean
    protected CatalogController catalogController;

    /**
     * Stays null until success(ComicDetail) runs, so share() checks it before using it.
     */
    private ComicDetail comicDetail;

    /**
     * Set the first time updateButtons opens the reader automatically, so later progress events do
     * not start the reader again.
     */
    private boolean redirectToReader = false;


    @AfterViews
    void afterViews() {
        // All action buttons start hidden; updateButtons or updateDownloaded picks which one to
        // show once data exists.
        downloadButton.setVisibility(View.GONE);
        readButton.setVisibility(View.GONE);
        downloadingButton.setVisibility(View.GONE);
        coverForbidden.setVisibility(View.GONE);

        // Without a usable id there is nothing to load, so the user gets a toast and the activity
        // finishes without registering any listener.
        if (comicId == null || comicId == 0) {
            Toast.makeText(this, getString(R.string.redirect_error), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Registers for download progress before the request starts; onDestroy removes this
            // activity from the shared manager again.
            downloadManager.addListener(this);

            showDialog();
            // The result comes back through success(ComicDetail) or error(RestError), and both end
            // up hiding the progress dialog shown above.
            catalogController.getComicDetail(comicId, this);
        }
    }

    @Override
    protected void onDestroy() {
        downloadManager.removeListener(this);
        super.onDestroy();
    }

    @Click(R.id.share_button)
    void share() {
        if(comicDetail == null) {
            return;
        }

        try {
            // Title and thumbnail go into query parameters, so they are URL-encoded as UTF-8; the
            // issue id is a number and is appended as is.
            String encodedTitle = URLEncoder.encode(comicDetail.getComicTitle().getName(), StandardCharsets.UTF_8.toString());
            String encodedImage = URLEncoder.encode(comicDetail.getCoverThumbnail(), StandardCharsets.UTF_8.toString());

            String shareUrl = "http://share.panelreader.example?title=" + encodedTitle + "&image=" + encodedImage + "&issue=" + comicDetail.getComicId();
            ShareCompat.IntentBuilder
                    .from(this)
                    .setType("text/plain")
                    .setChooserTitle("Panel Reader")
                    .setText(shareUrl)
                    .startChooser();

        } catch (Exception e) {
            // An encoding or chooser failure is only printed, and the analytics event below is
            // still sent.
            System.err.println(e.getLocalizedMessage());
        }

        analytics.sendEvent("Share Comic", "Comic", AnalyticsEvent.buildDefaultComic(this, comicDetail));
        eventTypeShare();
    }

    private void eventTypeShare() {

    }

    private String getShareMessage() {
        return getString(R.string.share_message) + comicDetail.getComicTitle().getName() + "\n\n" + comicDetail.getShareLink();
    }

    @Click(R.id.comic_details_close)
    void closeDetails() {
        onBackPressed();
    }

    @Click(R.id.save_button)
    void save() {
        // The new state is the opposite of the button's current one, and the UI is flipped at
        // once, before the server answers in success(Boolean).
        boolean selected = !saveButton.isSelected();

        selectSaveButton(selected);
        userController.addFavorite(selected, comicId, this);

        analytics.sendEvent(selected ? "Bookmark Comic" : "Unbookmark Comic", "Comic", AnalyticsEvent.buildDefaultComic(this, comicDetail));
    }

    private void selectSaveButton(boolean selected) {
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same resource.
        Drawable bg = getResources().getDrawable(R.mipmap.share).mutate();
        bg.setColorFilter(ContextCompat.getColor(this, selected ? R.color.selected_tab_item : android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        saveImage.setImageDrawable(bg);
        saveText.setTextColor(ContextCompat.getColor(this, selected? R.color.selected_tab_item : android.R.color.white));
        saveText.setText(selected ? R.string.favorites : R.string.favorite);
        saveButton.setSelected(selected);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks the cover view to refresh its progress every time the activity comes back to the
        // foreground.
        cover.updateProgress();
    }

    @Override
    public void success(ComicDetail comicDetail) {
        this.comicDetail = comicDetail;

        // A child profile is active when a child profile password is set
        String childProfilePassword = prefs.childishProfilePassword().get();
        // A child profile may only open issues that have a child category; any other issue is
        // blocked.
        if (childProfilePassword.length() > 0 && !this.comicDetail.hasChildCategory()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.share_childish_profile));
            // The dialog cannot be cancelled, so the only way out is OK, which starts the home
            // screen.
            builder.setPositiveButton("OK", (dialog, which) -> HomeActivity_.intent(this).start());
            builder.show();

            hideDialog();
            bgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.child_forbidden));
            coverForbidden.setVisibility(View.VISIBLE);

            cover.setVisibility(View.GONE);
            // Returning here leaves every action button hidden, as afterViews set them, while
            // comicDetail stays stored so sharing still works.
            return;
        }

        // The RTL notice is only ever turned on here, never hidden, so its default comes from the
        // layout.
        if (this.comicDetail.getRtl()) {
            rtlLayout.setVisibility(View.VISIBLE);
        }
        coverForbidden.setVisibility(View.GONE);

        ComicTitle comicTitle = this.comicDetail.getComicTitle();
        cover.bind(this.comicDetail, true);

        title.setText(comicTitle.getName());
        subtitle.setText(getString(R.string.edition_capitalize) + " " + this.comicDetail.getNumber());
        // Concatenating with an empty string passes text rather than a number, which
        // TextView.setText(int) would read as a resource id.
        year.setText(this.comicDetail.getYear() + "");
        pages.setText(getString(R.string.comic_details_pages, this.comicDetail.getPages()));
        edition.setText(getString(R.string.comic_details_volume, this.comicDetail.getVolume()));
        classification.setText(getString(R.string.comic_details_age, this.comicDetail.getComicTitle().getAge()));
        publisher.setText(comicTitle.getPublisher().getName());
        description.setText(this.comicDetail.getDescription());
        videoTag.setVisibility(this.comicDetail.isVideo() ? View.VISIBLE : View.GONE);

        ImageUtils.loadImage(this, this.comicDetail.getCover(), bgImage);

        buildMoreItems(this.comicDetail);
        buildStaff(this.comicDetail);
        buildPreviews(this.comicDetail);
        selectSaveButton(this.comicDetail.isFavorited());
        // Picks the initial button from pages already on disk, without auto-opening the reader.
        updateDownloaded(this.comicDetail);

        // The end message appears only for a non-null, non-empty text; otherwise the block is
        // hidden.
        if(this.comicDetail.getMessageWhenFinished() != null && !this.comicDetail.getMessageWhenFinished().equalsIgnoreCase("")) {
            endMessage.setVisibility(View.VISIBLE);
            endReadMessage.setText(this.comicDetail.getMessageWhenFinished());
        } else {
            endMessage.setVisibility(View.GONE);
        }

        hideDialog();
    }

    private void updateDownloaded(ComicDetail comicDetail) {
        // Compares the pages already stored for this issue with its full page count; updateButtons
        // maps the two numbers to a button.
        int downloaded = catalogController.getDownloadedItems(comicDetail.getComicId());
        int total = catalogController.getAllPages(comicDetail.getComicId());

        updateButtons(comicDetail, downloaded, total, false);
    }


    /**
     * Passing a null comicDetail skips the permission check; updateDownload does this, while the
     * initial load passes the real detail.
     */
    private void updateButtons(ComicDetail comicDetail, int downloaded, int total, boolean checkAutoRedirect) {
        if(comicDetail != null && !userController.canRead(comicDetail)) {
            downloadingButton.setVisibility(View.GONE);
            readButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            onlySign.setVisibility(View.VISIBLE);
            return;
        }

        // Checking total == 0 first means getDownloadedPercentComic never divides by zero on this
        // path.
        if(downloaded == 0 || total == 0) {
            downloadingButton.setVisibility(View.GONE);
            readButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            onlySign.setVisibility(View.GONE);
        }
        else if(getDownloadedPercentComic(downloaded, total) < 10) {
            downloadingButton.setVisibility(View.VISIBLE);
            readButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            onlySign.setVisibility(View.GONE);
        }
        else {
            int progress = userController.getProgress(comicId);

            downloadingButton.setVisibility(View.GONE);
            readButton.setVisibility(View.VISIBLE);

            TextView readBtnText = findViewById(R.id.read_button_text);
            // Any saved progress above zero turns the label into continue reading.
            readBtnText.setText(progress > 0 ? R.string.continue_reading : R.string.read);
            readBtnText.invalidate();

            downloadButton.setVisibility(View.GONE);
            onlySign.setVisibility(View.GONE);

            // Open the reader once, as soon as enough pages are downloaded
            if(checkAutoRedirect && !redirectToReader) {
                redirectToReader = true;
                goToReader();
            }
        }
    }

    private void buildPreviews(ComicDetail detail) {
        // Clearing first keeps a second load from adding the previews twice.
        previewsContainer.removeAllViewsInLayout();

        for(ComicPreview v : detail.getPreviews()) {
            previewsContainer.addView(PreviewComicView_.build(this).bind(v));
        }
    }

    private void buildStaff(ComicDetail detail) {
        writers.removeAllViewsInLayout();
        covers.removeAllViewsInLayout();
        publishers.removeAllViewsInLayout();
        arts.removeAllViewsInLayout();
        genders.removeAllViewsInLayout();

        // Each author becomes a text item in the container for its role; roles other than writer,
        // cover or art are dropped.
        for(ComicAuthor author : detail.getAuthors()) {
            // Inflated without a parent, so the item's root layout params are not applied and
            // addView supplies defaults.
            TextView txtView = (TextView) getLayoutInflater().inflate(R.layout.comic_detail_text_item, null);
            txtView.setText(author.getName());

            ViewGroup container = getContainerByType(author.getRole());
            if(container != null) {
                container.addView(txtView);
            }
        }

        for(ComicCategory category : detail.getComicTitle().getCategories()) {
            TextView txtView = (TextView) getLayoutInflater().inflate(R.layout.comic_detail_text_item, null);
            txtView.setText(category.getName());
            genders.addView(txtView);
        }

        // The publisher is always added, so the publishers container never falls back to the dash
        // placeholder.
        TextView txtView = (TextView) getLayoutInflater().inflate(R.layout.comic_detail_text_item, null);
        txtView.setText(detail.getComicTitle().getPublisher().getName());
        publishers.addView(txtView);

        // Any role container left empty gets a single "-" item, so no section shows up blank.
        adjustVisibility(covers);
        adjustVisibility(writers);
        adjustVisibility(publishers);
        adjustVisibility(arts);
        adjustVisibility(genders);
    }

    private void adjustVisibility(ViewGroup viewGroup) {
        if(viewGroup.getChildCount() == 0) {
            TextView txtView = (TextView) getLayoutInflater().inflate(R.layout.comic_detail_text_item, null);
            txtView.setText("-");
            viewGroup.addView(txtView);
        }
    }

    @Click(R.id.read_button)
    void goToReader() {
        // Called from the read button and from updateButtons' auto-redirect; the catalog
        // controller is updated before the reader starts.
        catalogController.adjustResumedComic(comicDetail);

        analytics.sendEvent("Read Comic", "Comic", AnalyticsEvent.buildDefaultComic(this, comicDetail));
        ReaderActivity_.intent(this).comicId(comicId).start();
    }

    @Click(R.id.buy_only_sign)
    void onlySign() {
        // Guests are logged out, which presumably leads them to sign in; signed-in users without
        // access get the base class warning instead.
        if (userController.isGuest())
            userController.logout(this);
        else
            showWarning();
    }

    @Click(R.id.download_button)
    void downloadPages() {
        analytics.sendEvent("Download Comic", "Comic", AnalyticsEvent.buildDefaultComic(this, comicDetail));
        // The page list comes back in success(List<ComicPage>), which starts the actual downloads.
        catalogController.getPages(comicId, this);
    }

    /**
     * Matching ignores case, so a role of "Writer" or "ART" still finds its container; null or
     * unknown roles return null, and the caller skips those.
     */
    private ViewGroup getContainerByType(String type) {
        if(type == null) return null;

        if(type.equalsIgnoreCase("writer")) {
            return writers;
        }
        else if(type.equalsIgnoreCase("cover")) {
            return covers;
        }
        else if(type.equalsIgnoreCase("art")) {
            return arts;
        }

        return null;
    }

    private void buildMoreItems(ComicDetail detail) {
        moreComics.removeAllViewsInLayout();

        for(ComicMoreFromTitle v : detail.getMoreFromTitle()) {
            moreComics.addView(MoreComicsView_.build(this).bind(v));
        }

        // The heading is hidden when the title has no other issues to list.
        moreComicsTitle.setVisibility(moreComics.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void success(Boolean success) {
        // A null result means the request failed, so the optimistic toggle from save() is undone;
        // a true or false answer only shows a toast.
        if(success == null) {
            selectSaveButton(!saveButton.isSelected());
            Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this, getString(success ? R.string.success_favorite : R.string.error_favorite), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void success(List<ComicPage> pages) {
        // The comic is saved as resumed before its pages are queued with the download manager, and
        // the manager then reports back through updateDownload.
        catalogController.saveResumedComic(comicDetail);

        downloadButton.setVisibility(View.GONE);
        downloadingButton.setVisibility(View.VISIBLE);
        downloadManager.downloadPages(pages);
    }

    @Override
    public void updateDownload(int issueId, int totalPages, int downloadedPages) {
        // The manager notifies every listener, so events for other issues are ignored; comicId is
        // unboxed for the comparison.
        if(issueId == comicId) {
            Log.d("DownloadPercent", (((1.0 * downloadedPages)/totalPages) * 100) + "%");
            // The detail is passed as null here, so the canRead check in updateButtons is skipped
            // for progress updates.
            updateButtons(null, downloadedPages, totalPages, true);
        }
    }

    private int getDownloadedPercentComic(int downloaded, int totalPages){
        // The cast truncates: 7 of 20 pages is 35.0, which becomes 35, and 39 of 40 becomes 97.
        return (int) ((((1.0 * downloaded)/ totalPages) * 100));
    }

    @Override
    protected String getScreenName() {
        return "Issue Details";
    }

    @Override
    public void onBackPressed() {
        // A screen opened from a deep link has nothing behind it, so back goes to the home screen
        // instead and this activity finishes.
        if (!isDeeplink)
            super.onBackPressed();
        else {
            HomeActivity_.intent(this).start();
            finish();
        }
    }

    /**
     * Callback for a request with no result body; it shows the sign success toast.
     */
    @Override
    public void success(Void response) {
        Toast.makeText(this, getString(R.string.success_sign), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void error(RestError error) {
        // Shared error path for every request made with this activity as its callback.
        showError(error);
    }

    @Override
    public void successPurchase(Purchase purchase) {
        // A completed purchase is passed to the user controller, with this activity receiving the
        // result.
        userController.subscribe(purchase, this);
    }

    @Override
    protected void adjustSubscribeLayout() {
        // Once a subscription is active, the download button replaces the only-sign notice.
        if (hasSubscribe()) {
            downloadButton.setVisibility(View.VISIBLE);
            onlySign.setVisibility(View.GONE);
        }
    }

    /**
     * Per-page events are ignored; the screen reacts only to the page-count overload above.
     */
    @Override
    public void updateDownload(int issueId, int pageId) {}

    @Click(R.id.comic_details_end_message_link)
    void openEndMessageLink() {
        String url = comicDetail.getUrlWhenFinished();
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }
}
