/*
 * Fills rows of a nearby-people list from Friend records: photo, nickname, distance, last active
 * time, sex badge, age, a skill or highlight line, a skill count and a signature. Most text fields
 * fall back to a fixed text when empty. The type passed to the constructor decides, for every row,
 * whether that line shows the skill name or the highlight content. Rows are appended through
 * addMoreDatas, which reports only the inserted range. Clicks go to an optional listener together
 * with the friend's ID.
 */
package com.jf.front.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

/**
 * 附近的人的列表适配器
 * 
 */
public class HomeFragmentListAdapter extends RecyclerView.Adapter<NeadPeopleListViewHolder> {

	/**
	 * 附近的人数据集合
	 */
	private List<Friend> mDatas;
	/**
	 * 条目的点击回调监听
	 */
	private OnRecyclerItemClickListener clickListener;
	/**
	 * 布局管理器对象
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
	 * 为"1"时显示技能名称，否则显示亮点内容
	 */
	private String type = "";

	public void setClickListener(OnRecyclerItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public HomeFragmentListAdapter(Context context, List<Friend> mDatas,
			String type) {
		this.layoutInflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		this.loaderHelper = ImageLoaderHelper.getInstance(context);
		// type must be non-null, because onBindViewHolder calls equals on it for every row.
		setDatas(mDatas);
		this.type = type;

	}

	/**
	 * Same rule as the grid: a non-empty list is shared with the caller, and a null or empty one
	 * becomes a new empty list.
	 */
	public void setDatas(List<Friend> mDatas) {
		if (mDatas != null && mDatas.size() > 0) {
			this.mDatas = mDatas;
		} else {
			this.mDatas = new ArrayList<Friend>();
		}
	}

	/**
	 * 添加更多数据
	 * 
	 * @param datas
	 */
	public void addMoreDatas(List<Friend> datas) {
		if (datas != null) {
			// start is taken before addAll, so the reported range begins at the first new row. For
			// example, 10 existing rows plus 5 new ones gives notifyItemRangeInserted(10, 5).
			int start = mDatas.size();
			mDatas.addAll(start, datas);
			notifyItemRangeInserted(start, datas.size());
		}
	}

	@Override
	public NeadPeopleListViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View itemView = layoutInflater.inflate(R.layout.neaderpeople_item,
				parent, false);
		return new NeadPeopleListViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final NeadPeopleListViewHolder holder,
			int position) {
		final Friend neader = mDatas.get(position);
		imageLoader.displayImage("http://pic.example/" + neader.getUser_pic_url(),
				holder.ivNeadPeoplePhoto,
				loaderHelper.getDisplayOptions(5));

		holder.tvNeadPeopleNickName.setText(neader.getUser_nickname());
		//距离
		int distance = Integer.parseInt(neader.getJuli());
		// juli is parsed here without an empty check, so it must hold a numeric string. For
		// example, 4560 → 4.56 → round(45.6)=46 → "4.6 km". Values up to and including 1000 are
		// shown in metres, with a space before the unit.
		if (distance > 1000) {
			float dista = (float) distance / 1000;
			dista = (float) Math.round(dista * 10) / 10;
			holder.tvNeadPeopleDistance.setText(dista + " km");
		} else {
			holder.tvNeadPeopleDistance.setText(distance + " m");
		}
		//时间
		holder.tvNeadPeopleTime.setText(neader.getLasttie().trim().toString());
		//性别和年龄
		if (neader.getUser_sex().equals("1")
				|| CommonUtils.isEmpty(neader.getUser_sex())
				|| "0".equals(neader.getUser_sex())) {
			// 1为男，0为保密
			holder.viewSex.setBackgroundResource(R.drawable.bg_sex_m);
			holder.viewSex.setVisibility(View.VISIBLE);
			holder.ivFriendSex.setImageResource(R.drawable.nan_22);

		} else {
			// getUser_sex() must be non-null, since equals is called on it before the empty check.
			// A value other than "1", "0", empty or "2" changes neither the badge nor its
			// visibility, so the recycled holder keeps its earlier state.
			if (neader.getUser_sex().equals("2")) {
				// 2为女
				holder.viewSex.setBackgroundResource(R.drawable.bg_sex_w);
				holder.ivFriendSex.setImageResource(R.drawable.nv_22);
				holder.viewSex.setVisibility(View.VISIBLE);
			}
		}
		if (CommonUtils.isEmpty(neader.getUser_age())) {
			holder.tvNeadPeopleAge.setText("...");
		} else {
			holder.tvNeadPeopleAge.setText(neader.getUser_age());
		}
		//标签名字
		if (type.equals("1")) {
			// Skill mode shows the skill name and the other mode shows the highlight content. Both
			// fall back to the same no-skill text.
			if (CommonUtils.isEmpty(neader.getSkill_name())) {
				holder.tv_skillcontent.setText("没有任何特长!");
			} else {
				holder.tv_skillcontent.setText(neader.getSkill_name());
			}
		} else {
			if (CommonUtils.isEmpty(neader.getHighlight_content())) {
				holder.tv_skillcontent.setText("没有任何特长!");
			} else {
				holder.tv_skillcontent.setText(neader.getHighlight_content());
			}
		}
		Log.e("lx","技能名称==="+neader.getHighlight_content());
		//更多XX项技能
		if (CommonUtils.isEmpty(neader.getSkill_count())) {
			// An empty count, "0" or "1" hides the line; any other string is shown as given, e.g.
			// "3" → "等3项技能". Visibility is set on every path, so a recycled row never keeps an old
			// state.
			holder.tv_skillcount.setVisibility(View.GONE);
		} else {
			if ("0".equals(neader.getSkill_count())) {
				holder.tv_skillcount.setVisibility(View.GONE);
			} else {
				if ("1".equals(neader.getSkill_count())) {
					holder.tv_skillcount.setVisibility(View.GONE);
				} else {
					holder.tv_skillcount.setVisibility(View.VISIBLE);
					holder.tv_skillcount.setText("等" + neader.getSkill_count()
							+ "项技能");
				}
			}
		}
		//个性签名
		if (CommonUtils.isEmpty(neader.getSign_words())) {
			holder.tv_skilldesc.setText("没有个人描述！");
		} else {
			holder.tv_skilldesc.setText(neader.getSign_words());
		}

		// With no highlight title, a generic label is shown; otherwise a full-width colon is
		// appended to the title.
		if (CommonUtils.isEmpty(neader.getHighlight_title())) {
			holder.tv_skilltitle.setText("技能：");
		} else {
			holder.tv_skilltitle.setText(neader.getHighlight_title() + "：");
		}

		// 设置点击事件
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so setting it after binding still takes
				// effect.
				if (clickListener != null) {
					clickListener.onItemClick(holder.itemView,
							holder.getLayoutPosition(), neader.getID());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

}
