/*
 * Shows a playlist's description above one row per author and, last, one for its publisher, each
 * row holding a round thumbnail, a name and a title count. bind fills the text and calls
 * buildAuthors to rebuild the rows inside categoryItems. Both view fields are null until
 * CardDetailsHeaderView_ assigns them after inflation, so bind must be called after that.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.CardDetailsActivity;
import com.melsavel.zedcomics.model.ComicAuthor;
import com.melsavel.zedcomics.model.ComicPublisher;
import com.melsavel.zedcomics.model.Playlist;
import com.melsavel.zedcomics.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class CardDetailsHeaderView extends LinearLayout {

    protected ViewGroup categoryItems;

    protected TextView description;

    private CardDetailsActivity activity;

    public CardDetailsHeaderView(Context context) {
        super(context);
        // The cast throws ClassCastException for any other context; the activity is later used to
        // inflate rows and load images.
        this.activity = (CardDetailsActivity) context;
    }


    public CardDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (CardDetailsActivity) context;
    }


    /**
     * Hides the whole header when there is no playlist or it has no description. Returns this so
     * calls can be chained. The author and publisher rows are rebuilt on every bind.
     */
    public CardDetailsHeaderView bind(Playlist playlist) {
        int visibility = GONE;
        if(playlist != null && playlist.getDescription() != null) {
            visibility = VISIBLE;
            description.setText(playlist.getDescription());
            // buildAuthors only adds rows, so clearing first keeps rows from an earlier playlist
            // from piling up.
            categoryItems.removeAllViews();
            buildAuthors(playlist);
        }

        setVisibility(visibility);

        return this;
    }

    /**
     * Authors are added in list order and the publisher last, only if one is set; getAuthors must
     * return a non-null list because it is iterated directly.
     */
    private void buildAuthors(Playlist playlist){
        for (ComicAuthor author : playlist.getAuthors()) {
            // With a null root, the layout params on the item's own XML root are dropped, so
            // addView gives the row the container's default params.
            View view = LayoutInflater.from(this.activity).inflate(R.layout.card_detail_item, null);
            CircleImageView image = view.findViewById(R.id.image);
            TextView title = view.findViewById(R.id.title);
            TextView subTitle = view.findViewById(R.id.subtitle);
            ImageUtils.loadImage(activity, author.getThumbnailPath(), image);
            title.setText(author.getName());
            // The count is followed directly by the R.string.titles text, with no separator added
            // here; a count of 12 gives 12 followed by that text.
            subTitle.setText(author.getCount()+ getResources().getString(R.string.titles));
            categoryItems.addView(view);
        }

        ComicPublisher publisher = playlist.getPublisher();
        if(publisher != null) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.card_detail_item, null);
            CircleImageView image = view.findViewById(R.id.image);
            TextView title = view.findViewById(R.id.title);
            TextView subTitle = view.findViewById(R.id.subtitle);
            title.setText(publisher.getName());
            subTitle.setText(publisher.getCount()+ getResources().getString(R.string.titles));
            ImageUtils.loadImage(activity, publisher.getThumbnailPath(), image);
            categoryItems.addView(view);
        }
    }
}
