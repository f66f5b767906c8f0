/*
 * Hosts the main tabbed screen: a ViewPager fed by HomeAdapter and a BottomBar whose tab
 * selections drive the pager, toolbar title, tracked screen name and toolbar icons. afterInject
 * creates the adapter and restarts old downloads before any view exists. afterViews wires the bar,
 * applies the tablet tab layout, consumes any pending deep-link comic id from prefs and loads the
 * user profile. Back presses go to the current page first, then return to the first tab, and only
 * then leave the activity.
 */
package com.melsavel.zedcomics.activity;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.ToolbarActivity;
import com.melsavel.zedcomics.adapter.HomeAdapter;
import com.melsavel.zedcomics.fragment.ExploreFragment;
import com.melsavel.zedcomics.fragment.LibraryFragment;
import com.melsavel.zedcomics.model.Category;
import com.roughike.bottombar.BottomBar;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home)
@SuppressLint("Registered")
public class HomeActivity extends ToolbarActivity {

    @ViewById(R.id.view_pager)
    protected ViewPager viewPager;

    @ViewById(R.id.bottom_bar)
    protected BottomBar bottomBar;

    /**
     * Created in afterInject, which runs before afterViews, so it already exists when the pager
     * receives it.
     */
    private HomeAdapter adapter;

    @AfterInject
    void afterInject() {
        adapter = new HomeAdapter(this);
        downloadManager.restartOldDownloads();
    }

    @AfterViews
    void afterViews() {
        viewPager.setAdapter(adapter);

        bottomBar.setOnTabSelectListener(currentTabId -> {
            int index = bottomBar.findPositionForTabWithId(currentTabId);

            // Passing false switches pages without the pager's scroll animation.
            viewPager.setCurrentItem(index, false);
            adjustToolbarTitle(bottomBar.getTabWithId(currentTabId).getTitle());
            trackFragmentScreen(index);
            hideBackButton();

            // Only the last page gets the edit toolbar, e.g. with five pages only index 4 shows
            // it, and every other page hides the icons.
            if (index == adapter.getCount() - 1) {
                showEditToolbar();
            } else {
                hideIcons();
            }

            // For a child profile, opening page 1 pushes a preselected Category with id 3 and the
            // localized children name into that page. The page-1 fragment must be an
            // ExploreFragment for this cast to succeed.
            if (bottomBar.findPositionForTabWithId(currentTabId) == 1 && application.isChild()) {
                Category kids = new Category();
                kids.setId(3);
                kids.setName(getString(R.string.children));
                kids.setUrl("https://cdn-stg.publisher.example/static/categories/Infantil%403x.png");
                kids.setChecked(true);

                ((ExploreFragment)adapter.getItem(1)).selectedCategory(kids);
                hideBackButton();
            }
        });

        if (isTablet()) {
            adjustBarOrientation();
        }

        // -1 means no pending deep link. The id is cleared before ComicDetailActivity starts so it
        // opens only once, e.g. a stored 42 becomes -1 and the detail screen opens for comic 42.
        int deepLinkComicId = prefs.deepLinkComicId().get();
        if (deepLinkComicId > -1) {
            prefs.deepLinkComicId().put(-1);

            ComicDetailActivity_.intent(this)
                    .comicId(deepLinkComicId)
                    .start();
        }

        userController.loadProfile(this);
        userController.getRemoteUser(this);
    }

    @Override
    protected boolean hasProfileIcon() {
        return true;
    }

    private void trackFragmentScreen(int index) {
        String screen;

        // Indexes follow page order in the pager; any index above 4 is reported as Home.
        switch (index) {
            case 0:
                screen = "Home";
                break;
            case 1:
                screen = "Explorer";
                break;
            case 2:
                screen = "Search";
                break;
            case 3:
                screen = "Notifications";
                break;
            case 4:
                screen = "Library - Downloads";
                break;
            default:
                screen = "Home";
        }

        trackScreen(screen);
    }

    private void adjustBarOrientation() {
        try {
            // On tablets each tab is laid out horizontally with child 0, which gets the image
            // params, beside child 1. Child 0 is moved up 10 px and set 4 px apart from child 1.
            for (int i = 0; i < bottomBar.getTabCount(); i++) {

                LinearLayout tab = bottomBar.getTabAtPosition(i);
                tab.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams tabLParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                tabLParams.gravity = Gravity.CENTER;
                tab.setGravity(Gravity.CENTER);
                tab.setLayoutParams(tabLParams);

                LinearLayout.LayoutParams tabLabelLParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tabLabelLParams.gravity = Gravity.CENTER;
                tab.getChildAt(1).setLayoutParams(tabLabelLParams);

                LinearLayout.LayoutParams tabImageLParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tabImageLParams.gravity = Gravity.CENTER;
                tabImageLParams.topMargin = -10;
                tabImageLParams.rightMargin = 4;
                tab.getChildAt(0).setLayoutParams(tabImageLParams);
            }
        } catch (ClassCastException | NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    public void goToPosition(int position) {
        // Selecting through the bar rather than the pager keeps the highlighted tab in step with
        // the page.
        bottomBar.selectTabAtPosition(position);
    }

    // Edit and close edit toolbar methods

    @Click(R.id.edit_toolbar)
    void showEditComics() {
        ((LibraryFragment) adapter.getItem(viewPager.getCurrentItem())).showEditComics();
        // Valid only while the current page is a LibraryFragment, or the cast above throws. In
        // edit mode the edit button is hidden and the close button shown.
        editToolbar.setVisibility(View.GONE);
        closeToolbar.setVisibility(View.VISIBLE);
    }

    @Click(R.id.close_toolbar)
    void closeEditComics() {
        ((LibraryFragment) adapter.getItem(viewPager.getCurrentItem())).hideEditComics();
        // Reverse of showEditComics: ends edit mode on the current LibraryFragment and shows the
        // edit button again.
        closeToolbar.setVisibility(View.GONE);
        editToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // The page returns true from onBackPressed when it handled the press itself, and then
        // nothing else happens here.
        if (!adapter.getItem(viewPager.getCurrentItem()).onBackPressed()) {
            if (viewPager.getCurrentItem() != 0) {
                goToPosition(0);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected String getScreenName() {
        return "Home";
    }
}
