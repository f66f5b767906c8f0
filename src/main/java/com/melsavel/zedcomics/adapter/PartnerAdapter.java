/*
 * Shows partners in a RecyclerView with a thumbnail and name for each row. Tapping a row opens
 * PartnerLoginActivity_ with that partner and active set to true. Filtering goes through one
 * PartnerFilter, created on first request, which is given filterList and this adapter.
 */
package com.melsavel.zedcomics.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.PartnerLoginActivity_;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.interfaces.ItemClickListener;
import com.melsavel.zedcomics.model.Partner;
import com.melsavel.zedcomics.utils.ImageUtils;
import com.melsavel.zedcomics.view.PartnerHolder;

import java.util.ArrayList;

public class PartnerAdapter extends RecyclerView.Adapter<PartnerHolder> implements Filterable {
    MainActivity activity;
    Context c;
    ArrayList<Partner> partners;
    /**
     * Starts as the very same list object as partners, not a copy, and is what the filter
     * receives.
     */
    ArrayList<Partner> filterList;
    /**
     * Created lazily in getFilter and then reused, so every later call gets the same filter
     * instance.
     */
    PartnerFilter filter;

    public PartnerAdapter(MainActivity activity, ArrayList<Partner> partners) {
        this.activity = activity;
        this.c = activity.getApplicationContext();
        this.partners = partners;
        this.filterList = partners;
    }


    @Override
    public PartnerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.partner_card, viewGroup, false);

        return new PartnerHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final PartnerHolder partnerHolder, final int i) {
        try {
            // Image and name are read by the bound index; a failure is logged and the row keeps
            // what its holder showed before.
            ImageUtils.loadImage(activity, partners.get(i).getThumbnail(), partnerHolder.img);
            partnerHolder.partnerName.setText(partners.get(i).getName());
        } catch (Exception e) {
            Log.d("Error",e.getLocalizedMessage());
        }

        partnerHolder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // partners is read at click time with the index captured at bind, so the partner
                // opened is whatever that list holds at that index when the click happens.
                PartnerLoginActivity_.intent(activity).partner(partners.get(i)).active(true).start();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows partners, the same list the rows are bound from.
        return partners.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new PartnerFilter(filterList, this);
        }
        return filter;
    }
}
