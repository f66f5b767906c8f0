/*
 * Shows categories in a three-column grid, lets the user toggle picks and saves them, enabling the
 * confirm button once three or more are chosen. afterViews shows the progress dialog and loads
 * categories. success fills the adapter with non-null data, while a null result sends the user on
 * through redirectUser.
 */
package com.melsavel.zedcomics.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.adapter.CategoriesAdapter;
import com.melsavel.zedcomics.controller.CategoryController;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.Category;
import com.melsavel.zedcomics.model.CategoryHolder;
import com.melsavel.zedcomics.rest.RestError;

import java.util.ArrayList;
import java.util.List;

public class SelectCategoryActivity extends MainActivity implements ResponseCall<CategoryHolder> {

    /**
     * Categories picked so far. checkCategory toggles them using contains and remove, so it relies
     * on Category equality.
     */
    private List<Category> checks = new ArrayList<>();

    protected ViewGroup secondContainer;

    protected RecyclerView categories;

    protected TextView confirmButton;

    protected CategoriesAdapter adapter;

    protected CategoryController categoryController;


    void afterViews() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        categories.setLayoutManager(layoutManager);
        categories.setAdapter(adapter);

        showDialog();
        categoryController.getCategories(this, true);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Toggles one category and refreshes the confirm button. For example, picking A, B and C
     * enables it, and unpicking B disables it again.
     */
    public void checkCategory(Category category) {
        if (checks.contains(category)) {
            checks.remove(category);
        } else {
            checks.add(category);
        }

        checkCategories();
    }

    private void checkCategories() {
        // Fewer than three picks dim the button to 0.2 alpha and disable it.
        boolean enabled = checks.size() >= 3;
        confirmButton.setEnabled(enabled);
        confirmButton.setAlpha(enabled ? 1f : 0.2f);
    }

    void selectCategories() {
        showDialog();
        categoryController.saveCategories(checks, this);
    }

    @Override
    public void success(CategoryHolder data) {
        // A null result skips the adapter update and moves on through redirectUser.
        if (data == null) {
            redirectUser();
            return;
        }
        adapter.setCategories(data.getCategories());
        adapter.notifyDataSetChanged();
        hideDialog();
    }

    @Override
    public void error(RestError error) {
        showError(error);
    }

    @Override
    protected String getScreenName() {
        return "Select Category";
    }
}
