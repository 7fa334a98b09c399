/*
 * Shows message rows in a RecyclerView and marks each one read or unread from MessageBean records
 * in the local KJDB database. The constructor runs queryAllMessage once, which loads every
 * MessageBean and keeps those whose group ID matches after trimming. onBindViewHolder looks each
 * message up by ID in that cached list, so read states changed later in the database show only
 * after queryAllMessage runs again. Clicks pass the whole Message to an optional listener.
 */
package com.jf.front.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jf.front.R;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.Message;
import com.jf.front.bean.MessageBean;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.KJDB;

public class MessageListAdapter extends RecyclerView.Adapter<MessageViewHolder> {

	private ArrayList<Message> mDatas;
	/**
	 * 数据库
	 */
	private KJDB mKjdb;
	/**
	 * 所有的消息BEAN列表
	 */
	private List<MessageBean> messageBeans;
	/**
	 * 条目的点击回调监听
	 */
	private OnRecyclerItemClickListener clickListener;
	private Context context;

	public void setClickListener(OnRecyclerItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setmDatas(ArrayList<Message> mDatas) {
		if (mDatas != null && mDatas.size() > 0) {
			this.mDatas = mDatas;
		} else {
			this.mDatas = new ArrayList<Message>();
		}
	}

	/**
	 * 添加更多数据
	 * 
	 * @param datas
	 */
	public void addMoreData(List<Message> datas) {
		// Appends without sending any change notification.
		mDatas.addAll(datas);
	}

	public MessageListAdapter(Context context, ArrayList<Message> mDatas,
			String groupId) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		// The list is stored as given, not through setmDatas, so here a null or empty list is not
		// replaced.
		this.mDatas = mDatas;
		queryAllMessage(groupId);

	}

	/**
	 * 布局加载管理器
	 */
	private LayoutInflater layoutInflater;

	/**
	 * 查询所有的消息
	 */
	public void queryAllMessage(String groupId) {
		Trace.i("info", "传递到adapter的groupId-------" + groupId);
		if (mKjdb == null) {
			// The database handle is created on the first query and reused after that.
			mKjdb = KJDB.create();
		}
		List<MessageBean> allMsgs = mKjdb.findAll(MessageBean.class);
		messageBeans = new ArrayList<MessageBean>();
		for (int i = 0; i < allMsgs.size(); i++) {
			// groupId must be non-null. Both sides are trimmed before comparing, so " 12" matches
			// "12".
			if (allMsgs.get(i).getGroupId().trim().equals(groupId.trim())) {
				messageBeans.add(allMsgs.get(i));
			}
		}
		Trace.i("info", "messageBean   中共有     " + messageBeans.size() + "条数据");
	}

	@Override
	public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = layoutInflater.inflate(R.layout.item_message, parent,
				false);
		return new MessageViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MessageViewHolder holder, int position) {
		final Message message = mDatas.get(position);
		// 根据<###>将内容拆分出来
		String[] allArray = message.getTitle_content().split("<###>");
		// title_content must contain the separator: "A<###>B" shows as "【A】B". Text after a second
		// separator is dropped, and with no separator allArray[1] throws
		// ArrayIndexOutOfBoundsException.
		holder.tvMsgTitle.setText("【" + allArray[0] + "】" + allArray[1]);
		holder.tvMsgTime.setText(message.getTime());
		// 点击条目任何地方都可以操作
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onItemClick(holder.itemView,
							holder.getLayoutPosition(), message);
				}
			}
		});
		// A message with no matching bean is shown with the next arrow, as if read. Only a bean
		// whose isRead is false gets the bg_circle_delete drawable.
		MessageBean messageBean = queryMessageBean(message.getId());
		if (messageBean != null) {
			if (messageBean.isRead()) {
				// 已经阅读
				holder.iv.setImageResource(R.drawable.iconfont_next);
			} else {
				// 未读
				Drawable drawable = context.getResources().getDrawable(R.drawable.bg_circle_delete);
				holder.iv.setImageDrawable(drawable);
			}
		} else {
			holder.iv.setImageResource(R.drawable.iconfont_next);
		}

	}

	/**
	 * 查询某个消息是否曾经打开过。
	 * 
	 * @param id
	 * @return
	 */
	private MessageBean queryMessageBean(String id) {
		// Scans the cached group's beans in order and returns the first one whose msgId equals id.
		// It returns null when the cache is empty or nothing matches, and id must be non-null.
		if (messageBeans != null && messageBeans.size() > 0) {
			for (int i = 0; i < messageBeans.size(); i++) {
				MessageBean bean = messageBeans.get(i);
				if (id.equals(bean.getMsgId())) {
					return bean;
				}
			}
		}
		return null;
	}

	private String timeToStr(String time) {
		if (CommonUtils.isEmpty(time)) {
			return "";
		} else {
			Date date = new Date(Long.parseLong(time));
			int amPm = new GregorianCalendar().get(Calendar.AM_PM);
			String amPmText = "";
			if (amPm == Calendar.AM) {
				amPmText = "上午";
			} else if (amPm == Calendar.PM) {
				amPmText = "下午";
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  " + amPmText
					+ "hh:mm", Locale.CHINESE);
			return sdf.format(date);
		}
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

}
