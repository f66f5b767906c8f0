/*
 * Fetches category lists and per-category items and titles from the REST API and saves the user's
 * chosen categories. Each method builds one request and hands it to executeRequest, with a wrapper
 * callback that unwraps, tags or records the result before calling the caller's callback. Only
 * saveCategories changes local state, and only after the server accepts the save.
 */
package com.melsavel.zedcomics.controller;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.interfaces.ItemByCategory;
import com.melsavel.zedcomics.interfaces.PlaylistResponse;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.Category;
import com.melsavel.zedcomics.model.CategoryHolder;
import com.melsavel.zedcomics.model.InternCategory;
import com.melsavel.zedcomics.model.Playlist;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.rest.request.CategoryRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CategoryController extends BaseController {
    /**
     * isAll selects the full category list endpoint instead of the default one; both deliver a
     * CategoryHolder unchanged.
     */
    public void getCategories(final ResponseCall<CategoryHolder> responseCall, boolean isAll) {
        Observable<CategoryHolder> observable =
                isAll
                ? rest.httpAPI().getAllCategories()
                : rest.httpAPI().getCategories();
        executeRequest(observable, responseCall);
    }

    public void getItemsByCategory(int categoryId, int pageNumber, final ItemByCategory responseCall) {
        // The filter is always "titles", so every call asks for title items.
        String customFilter = "titles";
        Observable<InternCategory.InternCategoryHolder> observable =
                rest.httpAPI().getInternItemsByCategory(customFilter, categoryId);

        executeRequest(observable, new ResponseCall<InternCategory.InternCategoryHolder>() {
            @Override
            public void success(InternCategory.InternCategoryHolder internCategoryHolder) {
                // Unwraps the holder and passes only its item list on.
                responseCall.success(internCategoryHolder.getItems());
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    public void saveCategories(List<Category> categories, final ResponseCall<CategoryHolder> responseCall) {
        // Sends ids in list order, duplicates included; an empty list sends an empty id list.
        ArrayList<Integer> categoriesId = new ArrayList<>();
        for (Category category : categories) {
            categoriesId.add(category.getId());
        }

        CategoryRequest categoryRequest = new CategoryRequest();
        categoryRequest.setCategories(categoriesId);

        executeRequest(rest.httpAPI().saveCategories(categoryRequest), new ResponseCall<Void>() {
            @Override
            public void success(Void aVoid) {
                // The favorites flag is set only after the server accepts the save, and the caller
                // gets null instead of a holder.
                prefs.selectedFavorites().put(true);
                responseCall.success(null);
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    public void getTitlesById(int categoryId, final PlaylistResponse responseCall) {
        executeRequest(rest.httpAPI().getTitles(categoryId), new ResponseCall<Playlist>() {
            @Override
            public void success(Playlist playlist) {
                // Every playlist from this call gets the same fixed background image before it
                // reaches the caller.
                playlist.setInternalImageResource(R.mipmap.bg_recomendado_1);
                responseCall.success(playlist);
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }
}
