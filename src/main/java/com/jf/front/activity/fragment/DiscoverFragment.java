package com.jf.front.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.DisconverActivity;
import com.jf.front.activity.FriendListActivity;
import com.jf.front.activity.LifeActivity;
import com.jf.front.activity.qrcode.CaptureActivity;
import com.jf.front.bean.NewFriendBean;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJDB;

public class DiscoverFragment extends Fragment {
	private KJDB mKjdb;
	private LocalBroadcastManager localBroadcastManager;
	private ReceiverHaveNewFriend receiverHaveNewFriend;
	private TextView tvNewFriendContent;

	@Override
	public void onDestroy() {
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(receiverHaveNewFriend);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.discover_fragment, container, false);
	}

	private int getUnAgreeFriendSize() {
		List<NewFriendBean> newFriendBeans = mKjdb.findAll(NewFriendBean.class);
		List<NewFriendBean> beans = new ArrayList<NewFriendBean>();
		for (int i = 0; i < newFriendBeans.size(); i++) {
			if (!newFriendBeans.get(i).isAgree()) {
				beans.add(newFriendBeans.get(i));
			}
		}
		return beans.size();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getContext());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(".activity.newfriend.request");
		if (receiverHaveNewFriend != null) {
			localBroadcastManager.unregisterReceiver(receiverHaveNewFriend);
		}
		receiverHaveNewFriend = new ReceiverHaveNewFriend();
		localBroadcastManager.registerReceiver(receiverHaveNewFriend, intentFilter);

		// same receiver for both filters, so onDestroy unregisters it completely
		IntentFilter agreeAddFilter = new IntentFilter(".activity.newfriend.agreeadd");
		localBroadcastManager.registerReceiver(receiverHaveNewFriend, agreeAddFilter);

		if (mKjdb == null) {
			mKjdb = KJDB.create();
		}

		qz = (RelativeLayout) getView().findViewById(R.id.discover_qz);
		qz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DisconverActivity.class);
				intent.putExtra("com.jf.front.discover", DisconverActivity.FLAG_CIRCLE);
				startActivity(intent);
			}
		});

		gc = (RelativeLayout) getView().findViewById(R.id.discover_gc_gc);
		gc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DisconverActivity.class);
				intent.putExtra("com.jf.front.discover", DisconverActivity.FLAG_SQUARE);
				startActivity(intent);
			}
		});

		sys = (RelativeLayout) getView().findViewById(R.id.discover_sys);
		sys.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), CaptureActivity.class));
			}
		});
		getView().findViewById(R.id.discover_friends).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), FriendListActivity.class));
			}
		});
		tvNewFriendContent = (TextView) getView().findViewById(R.id.tvNewFriendContent);

		getView().findViewById(R.id.discover_Store).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LifeActivity.class));
			}
		});
		int size = getUnAgreeFriendSize();
		if (size > 0) {
			tvNewFriendContent.setVisibility(View.VISIBLE);
			tvNewFriendContent.setText(size + "");
		} else {
			tvNewFriendContent.setVisibility(View.INVISIBLE);
		}
	}

	private RelativeLayout qz, gc, sys;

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

	class ReceiverHaveNewFriend extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(".activity.newfriend.request") || intent.getAction().equals(".activity.newfriend.agreeadd")) {
				int size = getUnAgreeFriendSize();
				if (size > 0) {
					tvNewFriendContent.setVisibility(View.VISIBLE);
					tvNewFriendContent.setText(size + "");
				} else {
					tvNewFriendContent.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
