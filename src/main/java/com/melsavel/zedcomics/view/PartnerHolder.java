/*
 * Row holder for a partner list. It caches the logo and name views and reports a click anywhere on
 * the row to a listener, along with the row's layout position.
 */
package com.melsavel.zedcomics.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.interfaces.ItemClickListener;

public class PartnerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView img;
    public TextView partnerName;
    ItemClickListener itemClickListener;

    public PartnerHolder(View itemView) {
        super(itemView);
        img = itemView.findViewById(R.id.logo);
        partnerName = itemView.findViewById(R.id.partnerName);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // setItemClickListener must have been called before the first click, or this dereferences
        // null.
        itemClickListener.onItemClick(view, getLayoutPosition());
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
