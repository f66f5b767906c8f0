/*
 * Shows a list of FaqItem entries, putting only each question into the title of an inflated
 * faq_item row. The activity field comes from FaqAdapter_ and is needed to inflate rows.
 */
package com.melsavel.zedcomics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.model.FaqItem;

import java.util.ArrayList;
import java.util.List;

public class FaqAdapter extends BaseAdapter {

    protected MainActivity activity;

    /**
     * setFaqs replaces this list without notifying, so the owner must call notifyDataSetChanged
     * afterwards.
     */
    private List<FaqItem> faqs = new ArrayList<>();

    @Override
    public int getCount() {
        return faqs.size();
    }

    @Override
    public FaqItem getItem(int position) {
        return faqs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled view skips inflation and only gets its title text replaced.
        if (view == null)
            view = LayoutInflater.from(activity).inflate(R.layout.faq_item, null);

        final FaqItem faq = getItem(position);
        TextView title = view.findViewById(R.id.title);
        title.setText(faq.getQuestion());

        return view;
    }

    public void setFaqs(List<FaqItem> faqs) {
        this.faqs = faqs;
    }
}
