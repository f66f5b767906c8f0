/*
 * Shows a playlist as one header row at position 0 followed by its items, shifting item positions
 * by one. setPlaylist must run before the header binds, because it supplies both the header data
 * and the starting items. addItems appends more items afterwards. Neither method notifies the
 * view, so the owner does that. The activity field comes from PlaylistAdapter_ and is needed to
 * build both kinds of view.
 */
package com.melsavel.zedcomics.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.activity.CardDetailsActivity;
import com.melsavel.zedcomics.model.Playlist;
import com.melsavel.zedcomics.view.CardDetailsHeaderView;
import com.melsavel.zedcomics.view.CardDetailsHeaderView_;
import com.melsavel.zedcomics.view.PlaylistItemView;
import com.melsavel.zedcomics.view.PlaylistItemView_;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * View-type codes returned by getItemViewType and passed to onCreateViewHolder to decide which
     * view to build.
     */
    public static final int HEADER = 1;
    public static final int ITEM = 2;

    protected CardDetailsActivity activity;
    private Playlist playlist;

    private List<Playlist.PlaylistItem> items = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Any type other than HEADER gets an item view.
        if (type == HEADER) {
            return new ViewHolder(CardDetailsHeaderView_.build(activity));
        } else {
            return new ViewHolder(PlaylistItemView_.build(activity));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == HEADER) {
            CardDetailsHeaderView view = (CardDetailsHeaderView) viewHolder.itemView;
            view.bind(playlist);
        } else {
            PlaylistItemView view = (PlaylistItemView) viewHolder.itemView;
            view.bind(getItem(position));
        }
    }

    // Position 0 is the header, so item positions are shifted by one
    public Playlist.PlaylistItem getItem(int position) {
        return items.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so an empty playlist still counts 1 and shows the header.
        return items.size() + 1;
    }

    /**
     * Appends without clearing: 10 items followed by addItems of 5 gives 15 items and a count of
     * 16.
     */
    public void addItems(List<Playlist.PlaylistItem> items) {
        this.items.addAll(items);
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        // Clears and then copies the playlist's items into the adapter's own list, so later
        // addItems calls leave the playlist's list unchanged.
        items.clear();
        items.addAll(playlist.getItems());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER: ITEM;
    }
}
