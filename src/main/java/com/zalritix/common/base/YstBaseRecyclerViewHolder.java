/*
 * A plain RecyclerView holder over one item view that adds nothing; the adapter's empty-row holder
 * extends it.
 */
package com.zalritix.common.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class YstBaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public YstBaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
