/*
 * Lists InternCategory entries with a thumbnail, the name and a subtitle made of the count plus
 * the "editions" string. Tapping an entry opens CardDetailsActivity_ with CardType.TITLE and the
 * category id passed as issueId. The activity field comes from ExploreInternAdapter_ and is used
 * for inflation, image loading, resources and the intent, so it must be set before any view is
 * built.
 */
package com.melsavel.zedcomics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.CardDetailsActivity_;
import com.melsavel.zedcomics.activity.HomeActivity;
import com.melsavel.zedcomics.model.InternCategory;
import com.melsavel.zedcomics.utils.CardType;
import com.melsavel.zedcomics.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ExploreInternAdapter extends BaseAdapter {
    protected HomeActivity activity;

    private List<InternCategory> items = new ArrayList<>();

    private int selectedPosition;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public InternCategory getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a new view is inflated; a recycled one keeps its layout and has every field below
        // rebound, so no state carries over from its previous row.
        if (view == null)
            view = LayoutInflater.from(activity).inflate(R.layout.intern_category_item, null);

        final InternCategory category = getItem(position);

        TextView title = view.findViewById(R.id.title);
        TextView subtitle = view.findViewById(R.id.subtitle);
        ImageView bookCover = view.findViewById(R.id.image);

        ImageUtils.loadImage(activity, category.getThumbnailPath(), bookCover);

        title.setText(category.getName());
        // The count and the resource text are joined with no separator, so any spacing must come
        // from the resource: a count of 12 and a resource of "editions" would show "12editions".
        subtitle.setText(category.getCount() + getTextByType());

        // A new listener is attached on every bind, so the category captured is always the one for
        // this position, even in a recycled view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardDetailsActivity_.intent(activity).cardType(CardType.TITLE).issueId(category.getId()).start();
            }
        });

        return view;
    }

    private String getTextByType() {
        return activity.getResources().getString(R.string.editions);
    }

    /**
     * Returns the live list, not a copy; changes made through it show up at the next refresh.
     */
    public List<InternCategory> getItems() {
        return items;
    }

    public void setItems(List<InternCategory> items, int selectedPosition) {
        this.items = items;
        this.selectedPosition = selectedPosition;
    }
}
