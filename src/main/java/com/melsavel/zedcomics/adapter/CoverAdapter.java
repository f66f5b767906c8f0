/*
 * Feeds a list or grid with HomeCard covers, inflating card_home_cover_item and binding each card
 * into its CoverComicImage. The activity field is filled by the CoverAdapter_ subclass and must be
 * set before getView runs.
 */
package com.melsavel.zedcomics.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.model.HomeCard;
import com.melsavel.zedcomics.view.CoverComicImage;

import java.util.ArrayList;
import java.util.List;

public class CoverAdapter extends BaseAdapter {

    protected MainActivity activity;

    /**
     * setCovers swaps this reference without notifying, so the owner must call
     * notifyDataSetChanged for the change to show.
     */
    private List<HomeCard> covers = new ArrayList<>();

    @Override
    public int getCount() {
        return covers.size();
    }

    @Override
    public HomeCard getItem(int position) {
        return covers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a card when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            // Inflated with no parent, so the root's layout params are not applied; a recycled
            // view is reused as it is and only rebound.
            view = activity.getLayoutInflater().inflate(R.layout.card_home_cover_item, null);
        }

        ((CoverComicImage) view.findViewById(R.id.cover_comic)).bind(getItem(position), true);

        return view;
    }

    public void setCovers(List<HomeCard> covers) {
        this.covers = covers;
    }
}
