/*
 * Logs the user in and chains the follow-up setup before opening HomeActivity. Credentials come
 * from the form, or, when launched with isLogin == 1, from the stored user, and in that case login
 * starts by itself. doLogin posts name, password and the coordinates held in MyApplication; on
 * success it stores uid, token and phone in preferences. getUserFriendList then fetches the friend
 * groups, and only after that does doLoginEase sign in to the chat server and start HomeActivity
 * with the has_null flag. Push alias and tags are registered from the same login response. The
 * forgot-password and register screens return with REQUESTCODE so that the stored user's photo and
 * name can be shown.
 */
package com.jf.front.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.forgetpassword.ForGotPassword1;
import com.jf.front.activity.register.RegisterActivity1;
import com.jf.front.bean.User;
import com.jf.front.bean.response.Community;
import com.jf.front.bean.response.FriendGroupResponse;
import com.jf.front.bean.response.UserInfoResponse;
import com.jf.front.bean.response.UserResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppManager;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.util.GlideRoundTransform;
import com.jf.front.util.HttpDialogUtil;
import com.jf.front.util.ImageLoaderHelper;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.jf.front.util.ValidateCheck;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends FragmentActivity implements View.OnClickListener {

	private EditText mEtLoginUserName, mEtLoginPassword;
	private Button mBtnLogin;
	private TextView mTvForGetPassword, mTvRegister;
	/**
	 * Shared request code for the forgot-password and register screens; onActivityResult handles
	 * both in the same way.
	 */
	private static final int REQUESTCODE = 40961;
	private ImageView mIvUserPhoto;
	private ImageLoader imageLoader;
	private ImageLoaderHelper imageLoaderHelper;
	/**
	 * Kept for the Toast in the login callback, where this would refer to the anonymous callback
	 * object.
	 */
	private Context context=this;

	private void bindViews() {
		mIvUserPhoto = (ImageView) findViewById(R.id.ivUserPhoto);
		mEtLoginUserName = (EditText) findViewById(R.id.etLoginUserName);
		mEtLoginPassword = (EditText) findViewById(R.id.etLoginPassword);
		mBtnLogin = (Button) findViewById(R.id.btnLogin);
		mBtnLogin.setOnClickListener(this);
		mTvForGetPassword = (TextView) findViewById(R.id.tvForGetPassword);
		mTvForGetPassword.setOnClickListener(this);
		mTvRegister = (TextView) findViewById(R.id.tvRegister);
		mTvRegister.setOnClickListener(this);
		// Is -1 when the extra is absent, which leads to the prefill-only branch below.
		int isLogin = getIntent().getIntExtra("isLogin", -1);
		if (1 == isLogin) {
			User user = MyApplication.getUser_2();
			if (null != user) {
				// Optional photo bytes from the intent, drawn through Glide with
				// GlideRoundTransform.
				byte[] bytes = getIntent().getByteArrayExtra("byte");
				String userName = user.getName();
				String userPassword = user.getPassword();
				if (null != bytes) {
					Glide.with(this)
							.load(bytes)
							.transform(
									new BitmapTransformation[] { new GlideRoundTransform(
											this, 5) }).into(mIvUserPhoto);
				}
				mEtLoginUserName.setText(userName);
				mEtLoginPassword.setText(userPassword);
				// Values are read back from the fields, so auto-login goes through the same checks
				// as a button press.
				String phone = mEtLoginUserName.getText().toString();
				String password = mEtLoginPassword.getText().toString();
				// Auto-login runs only when both the phone number and the password pass
				// ValidateCheck; otherwise the fields stay filled for manual entry.
				if (ValidateCheck.validateTelNo(phone)) {
					{
						if (ValidateCheck.validatePassword(password)) {
							doLogin(phone, password);
						}
					}
				}
			}
		} else {
			// In this branch only the cached photo and login name are shown; the password is not
			// filled in and no request is sent.
			UserInfoResponse response = MyApplication.getUserInfoResponse();
			if (null != response) {
				String photoUrl = response.getUser_pic_thumb();
				String userName = response.getUser_login_name();
				if (!CommonUtils.isEmpty(photoUrl)) {
					// The thumbnail path from the profile is appended to the API host.
					imageLoader.displayImage("http://api.example/" + photoUrl,
							mIvUserPhoto, imageLoaderHelper.getDisplayOptions(5));
				}
				if (!CommonUtils.isEmpty(userName)) {
					mEtLoginUserName.setText(userName);
				}
			} else {
				imageLoader.displayImage("drawable://"
						+ R.drawable.default_userphoto, mIvUserPhoto,
						imageLoaderHelper.getDisplayOptions(5));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Added to BaseAppManager here and removed in onDestroy, so the manager's list follows
		// this screen's lifetime.
		BaseAppManager.getInstance().addActivity(this);
		imageLoader = ImageLoader.getInstance();
		imageLoaderHelper = ImageLoaderHelper.getInstance(this);
		// bindViews uses imageLoader and imageLoaderHelper, so both must be set first.
		bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseAppManager.getInstance().removeActivity(this);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			String phone = mEtLoginUserName.getText().toString();
			String password = mEtLoginPassword.getText().toString();
			// Nothing is sent unless both the phone and the password checks pass.
			if (ValidateCheck.validateTelNo(phone)) {
				{
					if (ValidateCheck.validatePassword(password)) {
						doLogin(phone, password);
					}
				}
			}
			break;
		case R.id.tvForGetPassword:
			Intent i = new Intent();
			i.putExtra("password", "login");
			i.setClass(this, ForGotPassword1.class);
			startActivityForResult(i, REQUESTCODE);
			break;
		case R.id.tvRegister:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				startActivityForResult(
						new Intent(this, RegisterActivity1.class), REQUESTCODE);
			} else {
				startActivityForResult(
						new Intent(this, RegisterActivity1.class), REQUESTCODE);
			}
			break;
		}
	}

	private void doLogin(final String username, String password) {
		// The dialog and the disabled button carry across the whole chain: both are released on a
		// network error or a non-zero code, while on success the dialog is closed by the
		// friend-list callback.
		HttpDialogUtil.showDialog(this);
		mBtnLogin.setClickable(false);
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", username);
		map.put("password", password);
		// jd and wd are sent as map_x and map_y as they stand.
		map.put("map_x", MyApplication.jd);
		map.put("map_y", MyApplication.wd);

		OkHttpClientManager.postAsyn("https://api.example/?g=newgenqar&m=indexsouye&a=login", // 请求地址：包含主机名，项目名，以及接口的名称;
				map, // 请求的键值对参数
				new OkHttpClientManager.ResultCallback<UserResponse>() { // 请求的回调类
					@Override
					public void onError(Request request, Exception e) {
						HttpDialogUtil.dismissDialog();
						ToastUtils.showToastShort("网络连接异常...");
						mBtnLogin.setClickable(true);
					}

					@Override
					public void onResponse(UserResponse response) {
						// Only code "0" is success; any other code is reported to the user as
						// wrong credentials.
						if (response.getCode().equals("0")) {
							// The uid stored under this key is the one HomeTypeActivity and
							// IssueMessage read back for their requests.
							PreferenceUtil.write(
									"com.jf.front.user.loginuid",
									response.getUid());
							PreferenceUtil.write(
									"com.jf.front.user.logintoken",
									response.getToken());
							PreferenceUtil.write("com.jf.front.user.phone", username);
							MyApplication.setUserResponse(response);
							// The stored photo address is the API host plus the returned picture
							// path.
							MyApplication.setUserPhoto("http://api.example/"
									+ response.getUser_pic_url());
							// The friend-list request and the push setup start together; only the
							// friend-list callback leads on to the chat login.
							getUserFriendList(response.getUid(), response.getHas_null());
							initJpush(response);
						} else {
							Toast.makeText(context,"用户名或密码错误！",Toast.LENGTH_LONG).show();
							HttpDialogUtil.dismissDialog();
							mBtnLogin.setClickable(true);
						}
					}
				});
	}
	
	@Override
	protected void onResume() {
		// The push SDK is told about resume and pause together with the activity lifecycle.
		super.onResume();
		// 极光推送
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 极光推送
		JPushInterface.onPause(this);
	}
	
	// 极光推送
	private void initJpush(UserResponse response){
        // Each group id in the login response becomes one push tag; repeated ids collapse in the
        // set.
        Set<String> tags = new HashSet<String>();
        List<Community> communities =  response.getGrouplist();
        // getGrouplist must return a list here, since iterator() is called on it directly.
        for (Iterator<Community> iterator = communities.iterator(); iterator.hasNext();) {
			Community community = iterator.next();
           tags.add(community.getGroupid());  
		}
        // The alias is the user's uid; the results of both registration calls are ignored.
        JPushInterface.setAlias(getApplicationContext(), response.getUid(), new TagAliasCallback(){
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tagSet) {
			}
        });
        JPushInterface.setTags(getApplicationContext(), tags, new TagAliasCallback(){
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tagSet) {
			}
        });
	}

	private void getUserFriendList(final String uid, final String has_null) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);

		OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=indexfenzu&a=fenzhusuoyouxinxi", // 请求地址：包含主机名，项目名，以及接口的名称;
				map, // 请求的键值对参数
				new OkHttpClientManager.ResultCallback<List<FriendGroupResponse>>() { // 请求的回调类
					@Override
					public void onError(Request request, Exception e) {
						// An error here ends the chain, and the preferences written after the
						// login response are kept.
						HttpDialogUtil.dismissDialog();
						ToastUtils.showToastShort("网络连接异常...");
						mBtnLogin.setClickable(true);
					}

					@Override
					public void onResponse(
							List<FriendGroupResponse> friendGroupResponse) {
						HttpDialogUtil.dismissDialog();
						// The groups are cached application-wide before the chat login starts.
						MyApplication.setGroupResponseList(friendGroupResponse);
						doLoginEase(uid, has_null);
					}
				});
	}

	// 登录环信
	private void doLoginEase(final String name, final String has_null) {
		// An existing chat session skips the chat login and goes straight to HomeActivity with the
		// same has_null extra.
		if (DemoHelper.getInstance().isLoggedIn()) {
			Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
			intent.putExtra("has_null",has_null);
			startActivity(intent);
			finish();
			return;
		}
		// 环信认证：用户名和密码
		EMChatManager.getInstance().login(name, "EASEMOB_PASSWORD_PLACEHOLDER",
				new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						// The server uid passed in as name is the chat account name and becomes
						// the current user name.
						DemoHelper.getInstance().setCurrentUserName(name);
						DemoHelper.getInstance().registerGroupAndContactListener();
						// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
	                    // ** manually load all local groups and
	                    // conversations in case we are auto login
	                    EMGroupManager.getInstance().loadAllGroups();
	                    EMChatManager.getInstance().loadAllConversations();
	                    
						// A failed nickname update is only logged and does not stop the login.
						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick(
										MyApplication.currentUserNick.trim());
						if (!updatenick) {
							Log.e("LoginActivity",
									"update current user nick fail");
						}
						// 异步获取当前用户信息
					  	DemoHelper.getInstance().getUserProfileManager()
								.asyncGetCurrentUserInfo();
						// finish removes the login screen, so back from HomeActivity does not
						// return here.
						Intent intent = new Intent(LoginActivity.this,
								HomeActivity.class);
						intent.putExtra("has_null",has_null);
						startActivity(intent);
						finish();
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						// The chat SDK callback may arrive off the UI thread, so the toast and the
						// button reset are posted to it.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										getString(R.string.Login_failed)
												+ message, Toast.LENGTH_SHORT)
										.show();
								Log.e("lx", "Login failed:" + message);
								// The loading dialog was already closed by the friend-list
								// callback, so only the button needs resetting.
								mBtnLogin.setClickable(true);
							}
						});
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so this runs whenever either sub-screen returns.
		if (requestCode == REQUESTCODE) {
			User user = MyApplication.getUser_2();
			if (null != user) {
				String photoUrl = user.getPhotoUrl();
				String userName = user.getName();
				if (!TextUtils.isEmpty(photoUrl)) {
					imageLoader.displayImage("file://" + photoUrl, mIvUserPhoto,
							imageLoaderHelper.getDisplayOptions(5));
				}
				// The name is set even when no photo path is stored.
				mEtLoginUserName.setText(userName);
			}
		}
	}
}
