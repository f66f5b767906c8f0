/*
 * Backs a list of comic covers shown in search results or downloads, with an edit mode for picking
 * items to delete. Either setter replaces the whole contents, each row binds a CoverComicImage
 * from a reused or newly inflated layout, and the edit flag decides whether covers show edit
 * controls. Picked items gather in deleteItems through addDelete and removeDelete.
 */
package com.melsavel.zedcomics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.interfaces.ComicCover;
import com.melsavel.zedcomics.model.ComicSearch;
import com.melsavel.zedcomics.model.ResumedComic;
import com.melsavel.zedcomics.view.CoverComicImage;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private List<ComicCover> searches;
    /**
     * Returned directly by getDeleteItems, so callers see and change this same list.
     */
    private List<ComicCover> deleteItems;
    private boolean showEdition;
    protected MainActivity activity;

    public SearchAdapter(){
        searches = new ArrayList<>();
        deleteItems = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return searches.size();
    }

    @Override
    public ComicCover getItem(int position) {
        return searches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;

        // Inflates only when the list offers no recycled row; a recycled row is rebound in place.
        if (convertView == null) {
            root = LayoutInflater.from(activity).inflate(
                    R.layout.search_item, null);
        }

        CoverComicImage coverComicImage = root.findViewById(R.id.cover_comic);
        coverComicImage.bind(getItem(position), R.color.search_text);

        if(showEdition){
            // Hands this adapter to the cover view in edit mode.
            coverComicImage.showEdition(this);
        } else {
            // Drawing any row outside edit mode empties the picked list, so picks do not survive
            // leaving edit mode once a row is redrawn.
            deleteItems.clear();
            coverComicImage.hideEdition();
        }

        return root;
    }

    public void clear() {
        searches.clear();
    }

    /**
     * Both setters clear first, so results and downloads never mix; neither calls
     * notifyDataSetChanged.
     */
    public void setItems(List<ComicSearch> searches){
        clear();
        this.searches.addAll(searches);
    }

    public void setDownloads(List<ResumedComic> resumedComics){
        clear();
        this.searches.addAll(resumedComics);
    }

    public void showEditComics() {
        showEdition = true;
        notifyDataSetChanged();
    }

    public void hideEditComics() {
        showEdition = false;
        notifyDataSetChanged();
    }

    public List<ComicCover> getDeleteItems() {
        return deleteItems;
    }

    public void addDelete(ComicCover item){
        deleteItems.add(item);
    }

    /**
     * List.remove drops only the first element equal to the item, so an item added twice needs two
     * removals.
     */
    public void removeDelete(ComicCover item){
        deleteItems.remove(item);
    }
}
