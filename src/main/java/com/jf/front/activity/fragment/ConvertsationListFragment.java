package com.jf.front.activity.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.easeui.adapter.EaseConversationAdapater;
import com.easemob.easeui.bean.ChatUser;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.easemob.util.NetUtils;
import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.ChatActivity;
import com.jf.front.activity.SeenMineActivity;
import com.jf.front.activity.SystemMsgActivity;
import com.jf.front.bean.MessageBean;
import com.jf.front.bean.response.DistanceResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.net.util.DialogUtil;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJDB;

/**
 * 显示所有会话记录Fragment
 * 
 */
public class ConvertsationListFragment extends EaseConversationListFragment implements EaseConversationAdapater.OnDeleteConversionListener {
	private KJDB kjdb;
	private Dialog loadingDialog;
	private List<ChatUser> chatUsers;
	private TextView tvUnReadMsgCount;
	private ReceiverMessage receiverMessage;
	private LocalBroadcastManager broadcastManager;
	private TextView errorText;

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onFragmentPause(getActivity(),getClass().getSimpleName());
	}
	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onFragmentResume(getActivity(),getClass().getSimpleName());
	}



	private void setUnReadCount() {
		int unReadCount = getUnReadMsgCount();
		if (unReadCount > 0) {
			tvUnReadMsgCount.setVisibility(View.VISIBLE);
			tvUnReadMsgCount.setText(unReadCount + "");
		} else {
			tvUnReadMsgCount.setVisibility(View.INVISIBLE);
		}
	}

	private int getUnReadMsgCount() {
		if (kjdb == null) {
			kjdb = KJDB.create();
		}
		List<MessageBean> beans = new ArrayList<MessageBean>();
		List<MessageBean> allBeans = kjdb.findAll(MessageBean.class);
		for (int i = 0; i < allBeans.size(); i++) {
			if (!allBeans.get(i).isRead()) {
				beans.add(allBeans.get(i));
			}
		}
		return beans.size();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		broadcastManager.unregisterReceiver(receiverMessage);
	}
	@Override
	protected void initView() {
		super.initView();
		receiverMessage = new ReceiverMessage();
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(".ui.message.info.isread");
		broadcastManager.registerReceiver(receiverMessage, intentFilter);

		LinearLayout errorItemContainer = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
		this.errorItemContainer.addView(errorItemContainer);
		errorText = (TextView) errorItemContainer.findViewById(R.id.tv_connect_errormsg);
		if (kjdb == null) {
			kjdb = KJDB.create();
		}
		chatUsers = kjdb.findAll(ChatUser.class);
	}

	private ChatUser getUserInfo(String uid) {
		if (chatUsers != null && chatUsers.size() > 0) {
			for (ChatUser chatUser : chatUsers) {
				if (chatUser.getUid().equals(uid)) {
					return chatUser;
				}
			}
		}
		return null;
	}

	@Override
	protected void setDeleteListener() {
		conversationListView.setOnDeleteListener(this);
	}

	@Override
	protected void addHeaderView() {
		super.addHeaderView();
		if (conversationListView.getHeaderViewsCount() <= 0) {
			View header = LayoutInflater.from(MyApplication.getApplication()).inflate(R.layout.layout_system_msg_view, null);
			tvUnReadMsgCount = (TextView) header.findViewById(R.id.tvUnReadMsgCount);
			setUnReadCount();
			header.findViewById(R.id.layoutSystemMsg).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), SystemMsgActivity.class));
				}
			});
			header.findViewById(R.id.layoutSeenMe).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), SeenMineActivity.class));
				}
			});
			Log.i("info", "history    addHeader");
			conversationListView.addHeaderView(header);
		}
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		registerForContextMenu(conversationListView);
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list has a header view, so item positions are shifted by one
				EMConversation conversation = conversationListView.getItem(position - 1);
				final String username = conversation.getUserName();
				ChatUser chatUser = conversationListView.getUserInfo(username);

				if (username.equals(EMChatManager.getInstance().getCurrentUser()))
					Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
				else {
					getDistance(username, chatUser, conversation);
				}
			}
		});
	}

	private void toChatView(String username, DistanceResponse distanceResponse, EMConversation conversation, ChatUser chatUser) {

		Intent intent = new Intent(getActivity(), ChatActivity.class);
		// it is group chat
		if (conversation.isGroup()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
				intent.putExtra("chatType", 3);
			} else {
				intent.putExtra("chatType", 2);
			}

		}
		intent.putExtra("userId", username);
		if (distanceResponse != null) {
			intent.putExtra("userPhoto", distanceResponse.getUser_pic_thumb());
			intent.putExtra("userNickName", distanceResponse.getUser_nickname());
		}

		if (distanceResponse != null) {
			if (distanceResponse.getCode().equals("0")) {
				int distance = Integer.parseInt(distanceResponse.getDistance());
				if (distance > 1000) {
					float dista = distance / 1000f;
					intent.putExtra("userdistance", "距离" + dista + "千米");
				} else {
					intent.putExtra("userdistance", "距离" + distance + "米");
				}
			} else {
				intent.putExtra("userdistance", "距离...米");
			}

		} else {
			intent.putExtra("userdistance", "距离...米");
		}

		startActivity(intent);
	}

	private void getDistance(final String username, final ChatUser chatUser, final EMConversation conversation) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
		map.put("to_uid", username);
		OkHttpClientManager.postAsyn("http://app.example/?g=newgenqar&m=me&a=distance", map, new OkHttpClientManager.ResultCallback<DistanceResponse>() {
			@Override
			public void onError(Request request, Exception e) {
				toChatView(username, null, conversation, chatUser);
			}

			@Override
			public void onResponse(DistanceResponse response) {
				ChatUser user = new ChatUser();

				user.setNickName(response.getUser_nickname());
				user.setUserPhoto(response.getUser_pic_thumb());
				toChatView(username, response, conversation, user);
			}
		});
	}

	@Override
	protected void onConnectionDisconnected() {
		super.onConnectionDisconnected();
		if (NetUtils.hasNetwork(getActivity())) {
			errorText.setText(R.string.can_not_connect_chat_server_connection);
		} else {
			errorText.setText(R.string.the_current_network);

		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean handled = false;
		boolean deleteMessage = false;

		EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);

		EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), deleteMessage);
		InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
		inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
		refresh();

		return handled ? true : super.onContextItemSelected(item);
	}

	@Override
	public void onDelete(EMConversation conversation, ChatUser chatUser) {
		if (loadingDialog == null) {
			loadingDialog = DialogUtil.createLoadingDialog(getActivity());
			loadingDialog.setCancelable(false);
		}
		loadingDialog.show();

		boolean deleted = EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup(), true);
		InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
		inviteMessgeDao.deleteMessage(conversation.getUserName());
		if (kjdb == null) {
			kjdb = KJDB.create();
		}
		chatUsers = kjdb.findAll(ChatUser.class);
		if (deleted) {
			ToastUtils.showToastLong("删除成功！");
		} else {
			ToastUtils.showToastLong("删除失败！");
		}
		refresh();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onRefreshCallback() {
	}

	class ReceiverMessage extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(".ui.message.info.isread")) {
				setUnReadCount();
			}
		}
	}

}
