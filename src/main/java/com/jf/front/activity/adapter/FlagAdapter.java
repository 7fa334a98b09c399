/*
 * Adapts a list of flag entries into grid cells that each show a remote picture and a name.
 * setDatas normalizes its input so the adapter holds a non-null list, which lets getCount, getItem
 * and getView index it without null checks. Each cell reuses a recycled view through a holder kept
 * in the view tag. Glide.with(activity) ties every image request to that activity's lifecycle.
 */
package com.jf.front.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jf.front.R;
import com.jf.front.bean.response.SlideResponse;

import java.util.ArrayList;
import java.util.List;

public class FlagAdapter extends BaseAdapter {
    private List<SlideResponse.FlagEntity> mDatas = null;

    private LayoutInflater mInflater;

    private Activity activity;

    public FlagAdapter(Activity activity, List<SlideResponse.FlagEntity> datas) {
        setDatas(datas);
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
    }


    /**
     * Null or empty input becomes a fresh empty list, so getCount returns 0. A non-empty list is
     * kept by reference, and later changes to it appear only after notifyDataSetChanged.
     */
    public void setDatas(List<SlideResponse.FlagEntity> datas) {
        if (datas != null && datas.size() > 0) {
            this.mDatas = datas;
        } else {
            this.mDatas = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }


    @Override
    public SlideResponse.FlagEntity getItem(int position) {
        return mDatas.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FlagViewHolder flagViewHolder;

        if (convertView == null) {
            flagViewHolder = new FlagViewHolder();
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // without adding the view, since the widget adds it itself.
            convertView = mInflater.inflate(R.layout.homepagergrid_item, parent, false);

            flagViewHolder.tvname = (TextView) convertView.findViewById(R.id.tv_homepager);
            flagViewHolder.ivFlag = (ImageView) convertView.findViewById(R.id.iv_homepager);
            convertView.setTag(flagViewHolder);
        } else {
            flagViewHolder = (FlagViewHolder) convertView.getTag();
        }

        Glide.with(activity).load("http://images.example/" + getItem(position).getPic()).into(flagViewHolder.ivFlag);
        flagViewHolder.tvname.setText(getItem(position).getName());
        return convertView;
    }

    class FlagViewHolder {
        TextView tvname;
        ImageView ivFlag;
    }
}
