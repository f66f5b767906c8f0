package com.melsavel.zedcomics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.HomeActivity;
import com.melsavel.zedcomics.model.Category;
import com.melsavel.zedcomics.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Category grid of the Explore tab: one cell per category with its icon and name. Taps are
 * handled by the grid's item click listener in ExploreFragment_. The activity field comes from
 * ExploreAdapter_.
 */
public class ExploreAdapter extends BaseAdapter {
    protected HomeActivity activity;

    private List<Category> categories = new ArrayList<>();

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = LayoutInflater.from(activity).inflate(R.layout.category_item, parent, false);

        Category category = getItem(position);

        TextView name = view.findViewById(R.id.category_name);
        ImageView image = view.findViewById(R.id.category_image);

        ImageUtils.loadImage(activity, category.getUrl(), image);
        name.setText(category.getName());

        return view;
    }

    /**
     * Keeps the given list itself; the caller notifies the change.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
