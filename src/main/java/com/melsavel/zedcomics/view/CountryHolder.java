/*
 * Holds one country row's logo, name and check-mark views, and forwards taps on the whole row to
 * an ItemClickListener along with the row's layout position.
 */
package com.melsavel.zedcomics.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.interfaces.ItemClickListener;

public class CountryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView img;
    public TextView countryName;
    public ImageView checked;

    ItemClickListener itemClickListener;

    public CountryHolder(View itemView) {
        super(itemView);
        img = itemView.findViewById(R.id.logo);
        countryName = itemView.findViewById(R.id.countryName);
        checked = itemView.findViewById(R.id.checked);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // setItemClickListener must be called before the first tap, because the listener is used
        // here without a null check.
        itemClickListener.onItemClick(v, getLayoutPosition());
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
