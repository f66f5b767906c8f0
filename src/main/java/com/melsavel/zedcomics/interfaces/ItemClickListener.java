/*
 * Click hook that reports the clicked View together with its integer position.
 */
package com.melsavel.zedcomics.interfaces;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View v, int pos);
}
