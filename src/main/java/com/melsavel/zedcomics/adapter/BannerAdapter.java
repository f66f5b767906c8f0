/*
 * Shows one ImageCardView per HomeCard and picks the card style from the card's data. setHomeCards
 * replaces the whole list. activity, which inflates the rows, is filled in by BannerAdapter_.
 */
package com.melsavel.zedcomics.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.model.HomeCard;
import com.melsavel.zedcomics.utils.CardType;
import com.melsavel.zedcomics.view.ImageCardView;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

    protected MainActivity activity;
    private List<HomeCard> homeCards = new ArrayList<>();

    @Override
    public BannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row root's XML layout params are not applied.
        // activity must be set before the first row is created.
        View itemView = activity.getLayoutInflater().inflate(R.layout.banner_item, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BannerAdapter.ViewHolder holder, int position) {
        HomeCard homeCard = homeCards.get(position);
        // A card whose card field is "banner" is a call-to-action. Otherwise a card with an issue
        // id is a banner and one without is a playlist. For example, card null with issueId set
        // gives BANNER.
        if (homeCard.getCard() != null && homeCard.getCard().equals("banner")) {
            holder.cardImage.bind(homeCard, CardType.CALL_TO_ACTION);
        } else {
            holder.cardImage.bind(homeCard, (homeCard.getIssueId() != null ? CardType.BANNER : CardType.PLAYLIST));
        }
    }

    @Override
    public int getItemCount() {
        return homeCards.size();
    }

    /**
     * Keeps the caller's list itself and sends no change notification, so the caller must notify
     * the adapter after setting it.
     */
    public void setHomeCards(List<HomeCard> homeCards) {
        this.homeCards = homeCards;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageCardView cardImage;

        public ViewHolder(View itemView) {
            super(itemView);
            cardImage = itemView.findViewById(R.id.image_card);
        }
    }

}
