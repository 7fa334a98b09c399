/*
 * Holds the search-history text view of one RecyclerView row, looked up once when the holder is
 * created.
 */
package com.jf.front.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jf.front.R;

class HistoryViewHolder extends RecyclerView.ViewHolder {
    TextView tvSearchHistory;

    public HistoryViewHolder(View itemView) {
        super(itemView);
        tvSearchHistory = (TextView) itemView.findViewById(R.id.tvSearchHistory);
    }
}
