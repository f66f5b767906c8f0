/*
 * Shows a detail screen for one group of comic cards: a collapsing header with an image, a title
 * and a subtitle above a grid of cards that can grow page by page. The content comes from one of
 * three sources: cards passed in the intent, the home sections fetched through catalogController
 * when no cards were passed, or a playlist fetched by issueId. afterInject picks the source.
 * afterViews wires the app bar and grid, then either lays out a ready playlist or starts the
 * issueId request, and the PlaylistResponse callbacks fill the adapter. The loading, hasMore and
 * page fields are shared between the scroll listener, loadMore and the callbacks, so scrolling
 * does not start a page request while one is running.
 */
package com.melsavel.zedcomics.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.adapter.PlaylistAdapter;
import com.melsavel.zedcomics.application.ZedComicsApplication;
import com.melsavel.zedcomics.controller.CatalogController;
import com.melsavel.zedcomics.controller.CategoryController;
import com.melsavel.zedcomics.interfaces.PlaylistResponse;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.Catalog;
import com.melsavel.zedcomics.model.HomeCard;
import com.melsavel.zedcomics.model.HomeHolder;
import com.melsavel.zedcomics.model.Playlist;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.utils.AppBarStateChangeListener;
import com.melsavel.zedcomics.utils.CardType;
import com.melsavel.zedcomics.utils.CardUtils;
import com.melsavel.zedcomics.utils.ImageUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

@Fullscreen
@EActivity(R.layout.activity_card_detail)
public class CardDetailsActivity extends MainActivity implements PlaylistResponse {

    @ViewById
    protected Toolbar toolbar;
    @ViewById
    protected ImageView headerImage;
    @ViewById
    protected ImageView fixHeaderImage;
    @ViewById
    protected RecyclerView items;
    @ViewById
    protected TextView cardTitle;
    @ViewById
    protected TextView cardSubtitle;
    @ViewById
    protected ViewGroup titleContainer;
    @ViewById
    protected AppBarLayout appBarLayout;
    @Bean
    protected PlaylistAdapter adapter;
    /**
     * When set, afterInject prepares nothing and afterViews fetches the playlist by this id
     * instead of using cards.
     */
    @Extra
    protected Integer issueId;
    /**
     * Defaults to an empty list so afterInject can tell that no cards were passed and must fetch
     * them instead.
     */
    @Extra
    protected ArrayList<HomeCard> cards = new ArrayList<>();
    @Extra
    protected CardType cardType;
    /**
     * Starts as the column count from resources, but buildPlaylist overwrites it with the
     * playlist's item count, which loadMore then uses as its paging threshold.
     */
    @IntegerRes(R.integer.columns_grid_details)
    protected int columnsGridDetails;
    @Bean
    protected CategoryController categoryController;
    @Bean
    protected CatalogController catalogController;
    /**
     * Set before each request and cleared when a response or error arrives; the scroll listener
     * checks it so it does not ask for a page while one is pending.
     */
    private boolean loading;
    private Playlist playlist;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Turns false once the catalog reports no further page or loadMore declines to page; after
     * that the scroll listener stops checking positions.
     */
    private boolean hasMore = true;
    /**
     * Next catalog page to request, counted from 1; success(Catalog) increments it after each page
     * arrives.
     */
    private int page = 1;

    @AfterInject
    void afterInject() {

        // With an id, the fetch happens in afterViews, which needs the views, so nothing is
        // prepared here.
        if (issueId != null) {

            return;
        }

        // With no cards in the intent, the home sections are fetched and this type's list is
        // picked from them; otherwise the playlist is built now so afterViews finds it ready.
        if (cards.size() == 0) {

            loadCards();
        } else {

            buildPlaylist();
        }
    }

    private void loadCards() {

        showDialog();
        loading = true;
        // The application's isChild flag is passed along with the request.
        catalogController.getCards(new ResponseCall<HomeHolder>() {

            @Override
            public void success(HomeHolder homeHolder) {

                adjustCards(homeHolder);
                hideDialog();
            }

            @Override
            public void error(RestError restError) {

                // A failed fetch leaves nothing to show, so the message is shown as a toast and
                // the screen closes.
                Toast.makeText(CardDetailsActivity.this, restError.getMessage(CardDetailsActivity.this), Toast.LENGTH_SHORT).show();
                finish();
            }
        }, ((ZedComicsApplication) getApplication()).isChild());
    }

    /**
     * Picks the home section that matches cardType; for any other type, cards stays empty. The
     * response can arrive after afterViews has already returned early for lack of a playlist, so
     * afterViews is called again here once the playlist exists.
     */
    private void adjustCards(HomeHolder homeHolder) {

        cards = new ArrayList<>();

        if (cardType == CardType.RECOMMENDED) {

            cards.addAll(homeHolder.getPlaylists());
        } else if (cardType == CardType.WEEKLY) {

            cards.addAll(homeHolder.getWeeklyTop());
        } else if (cardType == CardType.NEWS) {

            cards.addAll(homeHolder.getNews());
        } else if (cardType == CardType.EDITORS_CHOICE) {

            cards.addAll(homeHolder.getEditorsChoice());
        }

        buildPlaylist();
        afterViews();
    }

    private void buildPlaylist() {

        playlist = Playlist.build(cards);
        // Types outside the four branches keep resource 0 and empty strings.
        int resourceId = 0;
        String title = "";
        String subtitle = "";

        if (cardType == CardType.RECOMMENDED) {

            resourceId = CardUtils.getResourceRecomendadoPerDay();
            title = getString(R.string.recommended_title);
            subtitle = getString(R.string.recommended_subtitle);
        } else if (cardType == CardType.WEEKLY) {

            resourceId = CardUtils.getResourceMaisLidosPerDay();
            title = getString(R.string.more_read_title);
            subtitle = getString(R.string.more_read_subtitle);
        } else if (cardType == CardType.NEWS) {

            resourceId = CardUtils.getResourceNews();
            title = getString(R.string.news_title);
            subtitle = getString(R.string.news_subtitle);
        } else if (cardType == CardType.EDITORS_CHOICE) {

            resourceId = CardUtils.getDirectorChoice();
            title = getString(R.string.edictor_choice_title);
            subtitle = getString(R.string.edictor_choice_subtitle);
        }

        playlist.setInternalImageResource(resourceId);
        playlist.setTitle(title);
        playlist.setSubtitle(subtitle);

        // Records the starting item count for loadMore. For example, with 21 items recorded,
        // loadMore needs an adapter count of at least 22 before it pages.
        columnsGridDetails = playlist.getItems().size();
        adapter.setPlaylist(playlist);
    }

    @AfterViews
    void afterViews() {

        // Returns early while loadCards is still fetching; adjustCards calls this method again
        // when the cards arrive.
        if (playlist == null && issueId == null)
            return;

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                // The title overlay is hidden only while the app bar is fully collapsed and shown
                // in every other state.
                if (state == State.COLLAPSED) {

                    titleContainer.setVisibility(View.GONE);
                } else {

                    titleContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        setupRecycler();

        // A ready playlist is laid out at once and the first catalog page is requested. Without
        // one, the id goes to the title lookup for CardType.TITLE and to the playlist lookup for
        // every other type, and both answer through this activity's callbacks.
        if (playlist != null) {

            loading = false;
            adjustLayout();
            loadMore();
        } else {

            showDialog();
            loading = true;

            if (cardType != CardType.TITLE) {

                userController.getPlaylist(issueId, this);
            } else {

                categoryController.getTitlesById(issueId, this);
            }
        }
    }

    private void setupRecycler() {

        // Read from resources again rather than from columnsGridDetails, which buildPlaylist may
        // have replaced with an item count.
        final int columns = getResources().getInteger(R.integer.columns_grid_details);
        GridLayoutManager layoutManager = new GridLayoutManager(this, columns);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                // The header takes the whole row, every other item a single cell
                if (adapter.getItemViewType(position) != PlaylistAdapter.HEADER) {

                    return 1;
                }

                return columns;
            }
        });

        items.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls count. Example: 10 children visible, first visible
                // position 12 and 22 items in total gives 10 + 12 >= 22, so the next page is
                // requested.
                if (dy > 0) {

                    if (hasMore) {

                        visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                        totalItemCount = recyclerView.getLayoutManager().getItemCount();
                        pastVisiblesItems = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                        if (!loading) {

                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                                loadMore();
                            }
                        }
                    }
                }
            }
        });

        items.setLayoutManager(layoutManager);
        items.setAdapter(adapter);
    }

    private void loadMore() {

        // Pages only for the four home-section types, for which isOutsideHomeSections is false.
        // Any other type, or a short list, sets hasMore to false so scrolling never pages again.
        if (!isOutsideHomeSections() && adapter.getItemCount() - 1 >= columnsGridDetails) {

            loading = true;
            // Sends the current page; it advances only when the page arrives. Each request asks
            // for 21 cards.
            catalogController.loadMore(cardType, page, 21, this);
        } else {

            hasMore = false;
        }
    }

    private boolean isOutsideHomeSections() {

        return cardType != CardType.RECOMMENDED && cardType != CardType.WEEKLY && cardType != CardType.NEWS && cardType != CardType.EDITORS_CHOICE;
    }

    private void adjustParallaxToolbar() {

        setSupportActionBar(toolbar);
        // The back arrow drawable is tinted white before it becomes the up indicator.
        Drawable closeDrawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        closeDrawable.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(closeDrawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Line breaks are removed from the title, and a null title becomes a single space; the
        // playlist itself must already be set.
        getSupportActionBar().setTitle(playlist.getTitle() != null ? playlist.getTitle().replace("\n", "") : " ");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            // Up behaves like the back button, and the event still goes on to the superclass.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void success(Playlist playlist) {

        loading = false;
        this.playlist = playlist;
        adjustLayout();
        hideDialog();
    }

    @Override
    public void success(Catalog catalog) {

        // Paging stops when there is no next page, or when one is reported but the current page
        // equals the total, for example page 3 of 3.
        if (catalog.getNextPage() != null) {

            if (catalog.getTotalPages().intValue() == catalog.getCurrentPage().intValue()) {

                hasMore = false;
            }
        } else {

            hasMore = false;
        }

        Playlist newPlaylist = Playlist.build(catalog.getCards());
        loading = false;
        // The first page starts with the cards the screen opened with and takes their place;
        // later pages are added after the cards already shown. The header keeps this playlist.
        if (page == 1) {

            playlist.setItems(newPlaylist.getItems());
            adapter.setPlaylist(playlist);
        } else {

            adapter.addItems(newPlaylist.getItems());
        }
        page++;
        // The adapter is refreshed in both cases, after page has moved on.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Redraws the list each time the screen comes back to the foreground.
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs a non-null playlist; both callers set one first.
     */
    private void adjustLayout() {

        adjustParallaxToolbar();
        populateItems();
        cardTitle.setText(playlist.getTitle());

        // Title playlists show their issue count joined directly to the editions label, for
        // example 12 followed by that string; other types show the stored subtitle.
        if (cardType != CardType.TITLE) {

            cardSubtitle.setText(playlist.getSubtitle());
        } else {

            cardSubtitle.setText(playlist.getIssueCount() + getString(R.string.editions_caps));
        }

        // A missing or empty large image URL falls back to the playlist's internal image resource,
        // drawn in fixHeaderImage; otherwise the URL is loaded into headerImage.
        if (playlist.getInternalImageLarge() == null || playlist.getInternalImageLarge().isEmpty()) {

            ImageUtils.loadImage(this, playlist.getInternalImageResource(), fixHeaderImage);
        } else {

            ImageUtils.loadImage(this, playlist.getInternalImageLarge(), headerImage);
        }
    }

    public void populateItems() {

        adapter.setPlaylist(playlist);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void error(RestError error) {

        // Clearing loading lets a later scroll send the page request again.
        loading = false;
        showError(error);
    }

    @Override
    protected String getScreenName() {

        // A tracking name on the card type wins. Otherwise the playlist title is used, with a
        // prefix for TITLE, and "Details" is used before any playlist exists.
        if (cardType != null && cardType.getTrackingType() != null) {

            return cardType.getTrackingType();
        } else if (playlist != null) {

            return (cardType == CardType.TITLE ? "Explorer - " : "") + playlist.getTitle();
        } else {

            return "Details";
        }
    }
}
