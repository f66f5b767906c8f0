package com.melsavel.zedcomics.adapter;

import android.widget.Filter;

import com.melsavel.zedcomics.model.Partner;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filter behind the partner search box. It keeps the full list and shows in the adapter only the
 * partners whose name contains the typed text, ignoring case; an empty text shows them all.
 */
public class PartnerFilter extends Filter {

    PartnerAdapter adapter;
    ArrayList<Partner> filterList;

    public PartnerFilter(ArrayList<Partner> filterList, PartnerAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (constraint != null && constraint.length() > 0) {
            String query = constraint.toString().toLowerCase(Locale.getDefault());
            ArrayList<Partner> filteredPartners = new ArrayList<>();

            for (Partner partner : filterList) {
                if (partner.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                    filteredPartners.add(partner);
                }
            }

            results.count = filteredPartners.size();
            results.values = filteredPartners;
        } else {
            results.count = filterList.size();
            results.values = filterList;
        }

        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.partners = (ArrayList<Partner>) results.values;
        adapter.notifyDataSetChanged();
    }
}
