/*
 * List of selectable categories where tapping a row flips its checked state. Each row's tag holds
 * 0 or 1, mirroring Category.getChecked(). A tap flips the tag and the category, recolors the row
 * through checkCategory and reports the category to SelectCategoryActivity.checkCategory. activity
 * is filled in by CategoriesAdapter_ and is used for images, colors and the callback.
 */
package com.melsavel.zedcomics.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.SelectCategoryActivity;
import com.melsavel.zedcomics.model.Category;
import com.melsavel.zedcomics.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ItemViewHolder> {

    protected SelectCategoryActivity activity;
    private List<Category> categories = new ArrayList<>();

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoriesAdapter.ItemViewHolder holder, int position) {
        final Category category = categories.get(position);
        // The listener reads the tag rather than the category. Tag 0 becomes 1 and checks the
        // category, and tag 1 becomes 0 and unchecks it. For example, tapping an unchecked row
        // sets the tag to 1 and tints the name with selected_tab_item. Both branches recolor the
        // row before the activity is told.
        final View.OnClickListener listener = view -> {
                int currentState = Integer.parseInt(view.getTag().toString());
                view.setTag(currentState == 0 ? 1 : 0);
                if (currentState == 0) {
                    category.setChecked(true);
                    checkCategory(category, holder);
                } else {
                    category.setChecked(false);
                    checkCategory(category, holder);
                }
            activity.checkCategory(category);
        };

        ImageUtils.loadImage(activity, category.getUrl(), holder.categoryImage, 40);

        holder.categoryName.setText(category.getName());
        holder.itemView.setOnClickListener(listener);
        // Reapplied on every bind because a holder can be reused for a different category: the
        // row's tag and colors follow this category's checked state.
        holder.itemView.setTag(category.getChecked() ? 1 : 0);
        checkCategory(category, holder);

    }

    /**
     * A checked row gets selected_tab_item on its text and icon. An unchecked row gets white text
     * and loses the icon filter. If the image has not loaded yet, the drawable is null and only
     * the text changes.
     */
    private void checkCategory(Category category, CategoriesAdapter.ItemViewHolder holder) {
        if (category.getChecked()) {
            int color = ContextCompat.getColor(activity, R.color.selected_tab_item);
            holder.categoryName.setTextColor(color);
            Drawable drawable = holder.categoryImage.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }

        } else {
            int color = ContextCompat.getColor(activity, android.R.color.white);
            holder.categoryName.setTextColor(color);
            Drawable drawable = holder.categoryImage.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    @Override
    public long getItemId(int index) {
        return index;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryName;
        private ImageView categoryImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.category_name);
            categoryImage = itemView.findViewById(R.id.category_image);
        }
    }

    /**
     * Keeps the caller's list itself and sends no change notification.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

}
