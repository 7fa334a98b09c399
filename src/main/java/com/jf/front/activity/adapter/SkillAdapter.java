/*
 * Lists skills as rows of name, price and view count for a ListView-style widget, recycling row
 * views through a tag holder. When built with isShowOnly, getCount caps the rows at two however
 * many skills are held. The list can be replaced, appended to or shortened through the public
 * methods.
 */
package com.jf.front.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.bean.response.MineMoment;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能列表：isShowOnly 时只显示前两项（“查看更多”之前）
 */
public class SkillAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<MineMoment.SkillEntity> datas;
    private boolean isShowOnly;

    public SkillAdapter(Context context, List<MineMoment.SkillEntity> datas, boolean isShowOnly) {
        layoutInflater = LayoutInflater.from(context);
        this.isShowOnly = isShowOnly;
        setDatas(datas);
    }

    /**
     * Does not notify the widget, so a replacement made after display needs notifyDataSetChanged
     * from the caller. Null becomes an empty list.
     */
    public void setDatas(List<MineMoment.SkillEntity> datas) {
        if (datas != null) {
            this.datas = datas;
        } else {
            this.datas = new ArrayList<>();
        }
    }

    /**
     * Appends to whatever list setDatas stored, which may be the caller's own list, then
     * refreshes; null is ignored.
     */
    public void addMoreData(List<MineMoment.SkillEntity> moreDatas) {
        if (moreDatas != null) {
            datas.addAll(moreDatas);
            notifyDataSetChanged();
        }
    }

    public void removeData(int position) {
        // Removes by index without refreshing; a position outside the list throws
        // IndexOutOfBoundsException.
        datas.remove(position);
    }

    @Override
    public int getCount() {
        // E.g. five skills with isShowOnly give 2 rows and one skill gives 1; without the flag all
        // five show.
        if (isShowOnly && datas.size() > 2) {
            return 2;
        }
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkillViewHolder viewHolder;
        // A new row gets its three text views looked up once and stored as its tag; recycled rows
        // reuse them.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_skill, parent, false);
            viewHolder = new SkillViewHolder();
            viewHolder.tvSkillName = (TextView) convertView.findViewById(R.id.tvSkillName);
            viewHolder.tvSkillPrice = (TextView) convertView.findViewById(R.id.tvSkillPrice);
            viewHolder.tvSkillViews = (TextView) convertView.findViewById(R.id.tvSkillViews);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SkillViewHolder) convertView.getTag();
        }
        MineMoment.SkillEntity skill = datas.get(position);
        viewHolder.tvSkillName.setText(skill.getName());
        viewHolder.tvSkillPrice.setText(skill.getPrice());
        // E.g. a view count of 12 is shown as "12人看过".
        viewHolder.tvSkillViews.setText(skill.getViews() + "人看过");
        return convertView;
    }

    class SkillViewHolder {
        TextView tvSkillName;
        TextView tvSkillPrice;
        TextView tvSkillViews;
    }
}
