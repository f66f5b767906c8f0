/*
 * Home-screen adapter with one row per non-empty section of a HomeHolder. adjustCards builds an
 * insertion-ordered map from CardType to its cards, and each position lookup turns the map's keys
 * or values into a list, so row N is the Nth section added. getItemViewType maps a section to a
 * view type, and onCreateViewHolder builds an ImageCardView or a HomeCarouselView for it.
 * onBindViewHolder hands the section's cards to the row's HomeView. Rows are built with the
 * fragment's activity, so the fragment must be attached while the list is laid out.
 */
package com.melsavel.zedcomics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.controller.UserController;
import com.melsavel.zedcomics.fragment.CatalogFragment;
import com.melsavel.zedcomics.model.HomeCard;
import com.melsavel.zedcomics.model.HomeHolder;
import com.melsavel.zedcomics.utils.CardType;
import com.melsavel.zedcomics.view.HomeCarouselView;
import com.melsavel.zedcomics.view.HomeCarouselView_;
import com.melsavel.zedcomics.view.HomeView;
import com.melsavel.zedcomics.view.ImageCardView;
import com.melsavel.zedcomics.view.ImageCardView_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class CardHomeAdapter extends RecyclerView.Adapter<CardHomeAdapter.MyViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_BANNER = 3;

    /**
     * Key order is the order in which sections are first put, and that is the row order: BANNER,
     * CALL_TO_ACTION, NEWS, EDITORS_CHOICE, RECOMMENDED, WEEKLY, READING, each only when present.
     */
    private LinkedHashMap<CardType, List<HomeCard>> cards = new LinkedHashMap<>();
    private CatalogFragment fragment;
    private UserController userController;
    private FragmentActivity activity;


    public CardHomeAdapter(CatalogFragment fragment, UserController userController, FragmentActivity activity) {
        this.fragment = fragment;
        this.userController = userController;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Item rows get a single ImageCardView. Banner rows get a carousel with infinite scrolling
        // turned off, and header rows get a carousel with its default setting.
        if (TYPE_ITEM == viewType) {
            itemView = ImageCardView_.build(fragment.getActivity());
            itemView.setLayoutParams(getParams(viewType));
        } else if (TYPE_BANNER == viewType) {
            itemView = HomeCarouselView_.build(fragment.getActivity());
            itemView.setLayoutParams(getParams(viewType));
            ((HomeCarouselView) itemView).setInfinite(false);
        } else {
            itemView = HomeCarouselView_.build(fragment.getActivity());
            itemView.setLayoutParams(getParams(viewType));
        }
        return new MyViewHolder(itemView);
    }

    public RecyclerView.LayoutParams getParams(int viewType) {
        // Item rows wrap their height, while header and banner rows both take banner_height.
        if (viewType == TYPE_ITEM)
            return new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (viewType == TYPE_BANNER)
            return new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.banner_height));

        return new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.banner_height));
    }


    @Override
    public int getItemViewType(int position) {
        // The view type follows the section that sits at this position: the BANNER section is the
        // header and the CALL_TO_ACTION section, added by adjustCards, is a banner.
        CardType cardType = (CardType) Arrays.asList(cards.keySet().toArray()).get(position);
        if (cardType == CardType.BANNER)
            return TYPE_HEADER;
        else if (cardType == CardType.CALL_TO_ACTION) {
            return TYPE_BANNER;
        } else
            return TYPE_ITEM;
    }

    /**
     * Rebuilds the sections but sends no change notification, so the caller must notify the
     * adapter afterwards.
     */
    public void setHomeCards(HomeHolder homeHolder) {
        adjustCards(homeHolder);
    }

    private void adjustCards(HomeHolder homeHolder){

        // Clearing first drops sections that are absent from the new HomeHolder.
        cards.clear();

        if (homeHolder.getBanners() != null && homeHolder.getBanners().size() > 0 )
            cards.put(CardType.BANNER, homeHolder.getBanners());

        // The club call-to-action is added only for a logged-in user whose local user exists and
        // has showBannerClub set.
        if (userController.isLogged() && userController.getLocalUser() != null && userController.getLocalUser().isShowBannerClub()) {
            List<HomeCard> calls2Action = new ArrayList<>();
            HomeCard homeCard = new HomeCard();
            homeCard.setImageSmall("banner_1.png");
            homeCard.setCard("banner");
            homeCard.call2ActionImage = "1";
            homeCard.call2ActionUrl = "https://perks.comics.example/?club=YOUR_CLUB_TOKEN";
            calls2Action.add(homeCard);
            cards.put(CardType.CALL_TO_ACTION, calls2Action);
        }

        // The partner value defaults to an empty string, so this section appears only when
        // "desktop" is stored. If both call-to-action conditions hold, this put replaces the club
        // card list while the key keeps its first position.
        String partner = activity.getSharedPreferences("app_pref", Context.MODE_PRIVATE).getString("partner", "");
        if (userController.isLogged() && userController.getLocalUser() != null && partner.equals("desktop")) {
            List<HomeCard> calls2Action = new ArrayList<>();
            HomeCard homeCard = new HomeCard();
            homeCard.setImageSmall("banner_2.png");
            homeCard.setCard("banner");
            calls2Action.add(homeCard);
            homeCard.call2ActionImage = "2";
            homeCard.call2ActionUrl = "https://www.comics.example/welcome/partner?platform=android";
            cards.put(CardType.CALL_TO_ACTION, calls2Action);
        }

        if (homeHolder.getNews() != null && homeHolder.getNews().size() > 0 )
            cards.put(CardType.NEWS, homeHolder.getNews());

        if (homeHolder.getEditorsChoice() != null && homeHolder.getEditorsChoice().size() > 0 )
            cards.put(CardType.EDITORS_CHOICE, homeHolder.getEditorsChoice());

        if (homeHolder.getRecommended() != null && homeHolder.getRecommended().size() > 0 )
            cards.put(CardType.RECOMMENDED, homeHolder.getRecommended());

        if (homeHolder.getWeeklyTop() != null && homeHolder.getWeeklyTop().size() > 0 )
            cards.put(CardType.WEEKLY, homeHolder.getWeeklyTop());

        // READING is checked through the activity's user controller rather than the constructor's,
        // and it holds one card built from the last-read comic.
        if (isReading()) {
            ArrayList<HomeCard> homeCards = new ArrayList<>();
            homeCards.add(controller().getCardByLastReadComic());
            cards.put(CardType.READING, homeCards);
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both lists are rebuilt from the map on every bind, so the same position maps to the same
        // section in the values and in the keys.
        List<HomeCard> homeCards = new ArrayList<>(cards.values()).get(position);
        CardType cardType = (CardType) Arrays.asList(cards.keySet().toArray()).get(position);
        if (cardType == CardType.READING) {
            // READING binds its only card, while every other section binds its whole list.
            holder.homeView.bind(homeCards.get(0), cardType);
        } else {
            holder.homeView.bind(homeCards, cardType);
        }

        // RECOMMENDED is hidden only when it lands at row 1, which happens when exactly one of
        // BANNER, CALL_TO_ACTION, NEWS and EDITORS_CHOICE is present, for example banners followed
        // directly by recommended. showView is needed otherwise because a recycled holder may have
        // been hidden earlier.
        if (cardType == CardType.RECOMMENDED && position == 1)
            holder.homeView.hideView();
        else
            holder.homeView.showView();

    }

    @Override
    public int getItemCount() {
        // Counts sections, not cards.
        return cards.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private HomeView homeView;

        public MyViewHolder(View view) {
            super(view);
            // Every row view must be a HomeView, or this cast fails.
            homeView = (HomeView) view;
        }
    }

    public UserController controller() {
        // Requires the fragment to be attached to a MainActivity, since its activity is cast to
        // one.
        return ((MainActivity) fragment.getActivity()).userController();
    }

    public boolean isReading() {
        return controller().checkIsReading();
    }
}
