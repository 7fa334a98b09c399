/*
 * Shows a detail card in one of two modes chosen by the "flag" extra: "1" shows a community from a
 * SearchAssociationResponse, and any other value shows a person from a PeopleResponse.
 * initViewsAndEvents reads flag and casts the Serializable extra under KEY_PEOPLERESPONSE to the
 * matching type. bindViews then fills the same views from that object. The button either posts a
 * join request for the community or hands the person's ID to FriendCheckActivity. flag must
 * already be set by getBundleExtras when initViewsAndEvents runs, since every branch calls
 * flag.equals.
 */
package com.jf.front.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.response.Code;
import com.jf.front.bean.response.SearchAssociationResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.util.ImageLoaderHelper;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/*
 * 添加好友时的详情
 */
public class AddFriendActivity extends BaseActivity {
	
	/**
	 * Callers put either object under this one key; its real type depends on flag.
	 */
	public static final String KEY_PEOPLERESPONSE = ".activity.AddFriendActivity.people.key";
	
	private String flag;
	private PeopleResponse peopleResponse;
	private SearchAssociationResponse response;
	
    private ImageView mIvFriendPhoto;//头像
    private TextView mTvFeindName;//名字
    private TextView mTvPeopleProduct;//简介还是技能
    private TextView mTvPeopleService;//个人描述
    private Button mBtnAddPeople;//加好友
    private ImageLoader imageLoader; 
	private ImageLoaderHelper loaderHelper;
	
	
	@Override
	protected void nextActivity() {
	}
	@Override
	protected String setMyTitle() {
		return getString(R.string.detail_info);
	}
	@Override
	protected boolean isApplyKitKatTranslucency() {
		return false;
	}
	@Override
	protected void getBundleExtras(Bundle extras) {
		flag = extras.getString("flag");
	}
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_addfriend;
	}
	@Override
	protected void onEventComming(EventCenter eventCenter) {}
	@Override
	protected View getLoadingTargetView() {return null;}
	private void bindViews() {
		mIvFriendPhoto = (ImageView) findViewById(R.id.ivFriendPhoto);
		mTvFeindName = (TextView) findViewById(R.id.tvFeindName);
		mTvPeopleProduct = (TextView) findViewById(R.id.tvPeopleProduct);
		mTvPeopleService = (TextView) findViewById(R.id.tvPeopleService);
		mBtnAddPeople = (Button) findViewById(R.id.btnAddPeople);
		setViewClick(mBtnAddPeople);
		// In community mode the service line is hidden and the button relabelled, so the same
		// layout serves both modes.
		if (flag.equals("1")) {
			//如果是社交圈
			mTvPeopleService.setVisibility(View.GONE);
			mBtnAddPeople.setText("申请加入");
			//头像
			imageLoader.displayImage("http://app.example/"+response.getPic(), mIvFriendPhoto,
	                loaderHelper.getDisplayOptions(5));
			//名字
			mTvFeindName.setText(response.getName());
			//默认系统消息隐藏按钮
			if (response.getName().equals("系统消息")) {
				mBtnAddPeople.setVisibility(View.GONE);
			}
			// When CommonUtils.isEmpty reports the description empty, a placeholder follows the
			// label instead.
			if (CommonUtils.isEmpty(response.getDesc())) {
				mTvPeopleProduct.setText("简介：暂无简介");
			}else {
				mTvPeopleProduct.setText("简介："+response.getDesc());
			}
		}else {
			imageLoader.displayImage("http://app.example/"+peopleResponse.getUser_pic_thumb(), mIvFriendPhoto,
			                loaderHelper.getDisplayOptions(5));
			//显示姓名
			mTvFeindName.setText(peopleResponse.getUser_nickname());
			//技能
			if (CommonUtils.isEmpty(peopleResponse.getUser_service())) {
				mTvPeopleProduct.setText("技能：没有任何特长");
			}else {
				mTvPeopleProduct.setText("技能："+peopleResponse.getUser_service());
			}
			//个人描述
			if (CommonUtils.isEmpty(peopleResponse.getSign_words())) {
				mTvPeopleService.setText("没有个人描述！");
			}else {
				mTvPeopleService.setText(peopleResponse.getSign_words());
			}
		}
	}
	@Override
	protected void initViewsAndEvents() {
		// The object must be loaded before bindViews below, which dereferences response or
		// peopleResponse without a null check.
		if (flag.equals("1")) {
			response = (SearchAssociationResponse) getIntent()
					.getSerializableExtra(AddFriendActivity.KEY_PEOPLERESPONSE);
		}else {
			peopleResponse = (PeopleResponse) getIntent()
					.getSerializableExtra(AddFriendActivity.KEY_PEOPLERESPONSE);
		}
		//初始化图片
		imageLoader = ImageLoader.getInstance();
		loaderHelper = ImageLoaderHelper.getInstance(this);
		bindViews();
		setNoNext();
	}
	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {}
	@Override
	protected void onNetworkDisConnected() {}
	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}
	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}
	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}
	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnAddPeople) {
			// The same flag as in setup decides the action: community mode requests to join, and
			// person mode passes the ID on through readyGoThenKill.
			if (flag.equals("1")) {
				//如果是获取过来的社交圈，发布请求申请加入
				addAssociation();
			}else {
				
				Bundle bundle = new Bundle();
				bundle.putString(".FriendCheckActivity.add.touid", peopleResponse.getID());
				readyGoThenKill(FriendCheckActivity.class, bundle);
			}
		}
	}
	
	/**
	 * Posts the stored login uid and the community id. Code "0" toasts success and closes the
	 * screen; any other numeric code shows the already-joined message. The code must parse as an
	 * integer, since Integer.parseInt runs on it.
	 */
	private void addAssociation() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
		map.put("groupid", response.getId());
		
		OkHttpClientManager.postAsyn("http://app.example/?g=newgenqar&m=community&a=join", map,new OkHttpClientManager.ResultCallback<Code>() {
			@Override
			public void onError(Request request, Exception e) {
				// A network failure shows only the exception message and keeps the screen open.
				ToastUtils.showToastShort(e.getMessage());
			}
			@Override
			public void onResponse(Code response) {
				if (Integer.parseInt(response.getCode())==0) {
					ToastUtils.showToastShort("恭喜您申请成功！");
					finish();
				}else{
					ToastUtils.showToastShort("申请失败！您已加入该社群！");
				}
			}
		});
	}
	
}
