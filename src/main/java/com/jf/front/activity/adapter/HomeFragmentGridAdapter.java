/*
 * Binds a list of Friend records to grid cells in a RecyclerView. Each cell loads the friend's
 * photo through the shared ImageLoader and shows the distance; in round mode it also shows a sex
 * icon. Data enters through the constructor or setDatas and grows through addMoreDatas, and every
 * bind reads the same mDatas list, whose size is the item count. The isCircle flag picks the image
 * display options and decides whether the sex icon and the click listener are set, so it should be
 * set before rows are bound. getPhotoPaths returns the raw photo paths in list order, without the
 * URL prefix used for display.
 */
package com.jf.front.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jf.front.R;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.Friend;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentGridAdapter extends RecyclerView.Adapter<NeadPeopleGridHolder> {

	/**
	 * 列表数据
	 */
	private List<Friend> mDatas;
	/**
	 * 布局管理器
	 */
	private LayoutInflater layoutInflater;
	/**
	 * 图片加载对象
	 */
	private ImageLoader imageLoader;
	/**
	 * 图片加载辅助类
	 */
	private ImageLoaderHelper loaderHelper;
	/**
	 * Called with the cell view, its current layout position and the friend's ID. While it is
	 * null, clicks on cells do nothing.
	 */
	private OnRecyclerItemClickListener clickListener;
	/**
	 * 是否是圆形模式
	 */
	private boolean isCircle = true;

	public HomeFragmentGridAdapter(Context context, List<Friend> mDatas) {
		this.layoutInflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		this.loaderHelper = ImageLoaderHelper.getInstance(context);
		setDatas(mDatas);
	}

	public void setClickListener(OnRecyclerItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * A non-empty list is kept by reference, so later addMoreDatas calls also grow the caller's
	 * list. A null or empty list is replaced by a fresh one, so getItemCount always has a list to
	 * measure.
	 */
	public void setDatas(List<Friend> mDatas) {
		if (mDatas != null && mDatas.size() > 0) {
			this.mDatas = mDatas;
		} else {
			this.mDatas = new ArrayList<Friend>();
		}
	}

	/**
	 * 设置是否是圆形模式
	 * 
	 * @param isCircle
	 */
	public void setIsCircle(boolean isCircle) {
		this.isCircle = isCircle;
	}

	/**
	 * 添加更多数据
	 * 
	 * @param datas
	 */
	public void addMoreDatas(List<Friend> datas) {
		if (datas != null) {
			// Appends at the end, then redraws the whole grid rather than only the new range.
			mDatas.addAll(mDatas.size(), datas);
			notifyDataSetChanged();
		}
	}

	public ArrayList<String> getPhotoPaths() {
		ArrayList<String> photos = new ArrayList<String>();
		for (Friend friend : mDatas) {
			photos.add(friend.getUser_pic_url());
		}
		return photos;
	}

	@Override
	public NeadPeopleGridHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View itemView = layoutInflater.inflate(R.layout.neadpeopel_grid_item,
				parent, false);
		return new NeadPeopleGridHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final NeadPeopleGridHolder holder, int position) {
		final Friend friend = mDatas.get(position);
		// Round mode asks the helper for display options 5, and the other mode asks for 0. The
		// stored path is appended to a fixed host prefix.
		if (isCircle) {
			imageLoader.displayImage(
					"http://pic.example/" + friend.getUser_pic_url(),
					holder.ivNeadPeoplePhoto,
					loaderHelper.getDisplayOptions(5));
		} else {
			imageLoader.displayImage(
					"http://pic.example/" + friend.getUser_pic_url(),
					holder.ivNeadPeoplePhoto,
					loaderHelper.getDisplayOptions(0));
		}
		// juli is whole metres. Above 1000 it is shown as km rounded to one decimal: 1234 → 1.234
		// → round(12.34)=12 → "1.2km". Exactly 1000 shows "1000m". An empty juli clears the text,
		// so a recycled holder shows no earlier distance. A non-numeric value throws NumberFormatException.
		if (!CommonUtils.isEmpty(friend.getJuli())) {
			int distance = Integer.parseInt(friend.getJuli());
			if (distance > 1000) {
				float dista = (float) distance / 1000;
				dista = (float) Math.round(dista * 10) / 10;
				holder.tvNeadPeopleDistance.setText(dista + "km");
			} else {
				holder.tvNeadPeopleDistance.setText(distance + "m");
			}
		} else {
			holder.tvNeadPeopleDistance.setText("");
		}

		// Sex icon and click handling apply only in round mode. An empty value, "0" or "1" shows
		// the male icon and "2" the female icon; any other number leaves the icon the recycled
		// holder already had. A non-numeric value throws NumberFormatException from parseInt.
		if (isCircle) {
			if (CommonUtils.isEmpty(friend.getUser_sex())
					|| "0".equals(friend.getUser_sex())
					|| Integer.parseInt(friend.getUser_sex()) == 1) {
				holder.ivFriendSex.setImageResource(R.drawable.iconfont_nan);
			} else {
				if (Integer.parseInt(friend.getUser_sex()) == 2) {
					holder.ivFriendSex.setImageResource(R.drawable.iconfont_nv);
				}
			}

			// 条目的点击回调监听
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						// The position is read when the click happens, not when the row is bound,
						// so it reflects where the row is now.
						clickListener.onItemClick(holder.itemView,
								holder.getLayoutPosition(), friend.getID());
					}
				}
			});
		}

	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

}
