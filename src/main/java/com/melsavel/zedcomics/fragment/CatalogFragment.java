/*
 * Shows the catalog cards in a RecyclerView. afterViews builds the adapter, picks a layout manager
 * for the device and requests the cards from the catalog controller with the application's child
 * flag. success gives the HomeHolder to the adapter, and error goes to the host activity. Views
 * and controllers must be set before afterViews runs, and activity must be set because setupItems
 * reads it.
 */
package com.melsavel.zedcomics.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.adapter.CardHomeAdapter;
import com.melsavel.zedcomics.application.ZedComicsApplication;
import com.melsavel.zedcomics.controller.CatalogController;
import com.melsavel.zedcomics.controller.UserController;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.HomeHolder;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.view.SpeedyLinearLayoutManager;

public class CatalogFragment extends BaseHomeFragment implements ResponseCall<HomeHolder> {

    protected RecyclerView recyclerList;

    protected CatalogController catalogController;

    protected UserController userController;

    private CardHomeAdapter adapter;

    /**
     * The adapter must exist before setupItems, because the tablet span lookup queries it. It must
     * also exist before the request, so that success has an adapter to fill.
     */
    void afterViews() {
        adapter = new CardHomeAdapter(this, userController, getActivity());
        recyclerList.setAdapter(adapter);
        setupItems();
        catalogController.getCards(this, ((ZedComicsApplication)getActivity().getApplication()).isChild());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void success(HomeHolder result) {
        // Replaces the adapter's data with the whole holder, then redraws every row.
        adapter.setHomeCards(result);
        adapter.notifyDataSetChanged();
    }

    private void setupItems() {
        final RecyclerView.LayoutManager manager;
        // Tablets get a two-column grid where the header type fills a row. Other devices get a
        // single vertical list.
        if (activity.isTablet()) {
            manager = new GridLayoutManager(activity, 2);
            ((GridLayoutManager)manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the header type takes the whole row
                    if (adapter.getItemViewType(position) == CardHomeAdapter.TYPE_HEADER) {
                        // Spans count out of 2 columns. With items header, card, card, the header
                        // fills one row and the two cards sit side by side on the next.
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        } else {
            manager = new SpeedyLinearLayoutManager(getActivity());
            ((SpeedyLinearLayoutManager)manager).setOrientation(SpeedyLinearLayoutManager.VERTICAL);
        }
        recyclerList.setLayoutManager(manager);
    }

    @Override
    public void error(RestError error) {
        activity.showError(error);
    }
}
