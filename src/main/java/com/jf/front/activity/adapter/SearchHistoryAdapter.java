/*
 * Shows one row per SearchBean with its search text. A row click hands the optional listener the
 * row view, the row's current position and that text.
 */
package com.jf.front.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jf.front.R;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史的列表适配器，点击条目回调该条的搜索内容
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

    /**
     * 搜索历史数据集合
     */
    private List<SearchBean> mDatas;
    /**
     * 条目的点击回调监听
     */
    private OnRecyclerItemClickListener clickListener;

    private LayoutInflater layoutInflater;

    public void setClickListener(OnRecyclerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public SearchHistoryAdapter(Context context, List<SearchBean> mDatas) {
        this.layoutInflater = LayoutInflater.from(context);
        // A null list is replaced by an empty one, so getItemCount returns 0. Otherwise the
        // caller's list itself is kept, so its later changes show once the adapter is notified.
        this.mDatas = mDatas != null ? mDatas : new ArrayList<SearchBean>();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.search_history_item, parent, false);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int position) {
        final SearchBean searchBean = mDatas.get(position);
        // The text comes from the bean bound to this holder, while the position passed on click is
        // read only when the click happens.
        holder.tvSearchHistory.setText(searchBean.getSearchContent());
        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setClickListener has been called.
                if (clickListener != null) {
                    clickListener.onItemClick(holder.itemView,
                            holder.getLayoutPosition(), searchBean.getSearchContent());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
