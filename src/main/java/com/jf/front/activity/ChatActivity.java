/*
 * Hosts a ChatFragment for one chat partner and keeps the user's own position reported to the
 * server. onCreate first sends the stored coordinates. It then either shows the fragment at once
 * from the intent extras or, when photo and nickname are both missing, chains two requests.
 * getUser fetches the partner's profile, and getDistance fetches the distance between the two
 * users; its callback builds the fragment's arguments. A MyLocationTool, registered with this
 * activity as its LocationResults callback, feeds Locationresults, which writes fresh coordinates
 * into MyApplication's static fields that renewalMineCoord reads.
 */
package com.jf.front.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.easemob.easeui.bean.UserBean;
import com.easemob.easeui.ui.EaseChatFragment;
import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.fragment.ChatFragment;
import com.jf.front.bean.response.Code;
import com.jf.front.bean.response.DistanceResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.jf.front.widget.MyLocationTool;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJDB;

/**
 * 聊天页面activity
 *
 */
public class ChatActivity extends KJActivity implements MyLocationTool.LocationResults{
    /**
     * Non-null only between onCreate and onDestroy, giving other code the open chat screen.
     */
    public static ChatActivity activityInstance = null;
    //聊天人或群id
    private String toChatUsername;
    private String toChatUserPhoto;
    private String toChatUserNickName;
    private String distance;
    private EaseChatFragment chatFragment;
	private KJDB kjdb;
	private MyApplication application;
	private Context context=this;
	private MyLocationTool locationTool;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        //初始化数据库
        if (kjdb == null) {
			kjdb = KJDB.create();
		}
        
        //更新自己的坐标
        renewalMineCoord();
        
        activityInstance = this;
        //获取传过来的参数
        toChatUsername = getIntent().getExtras().getString("userId");
        toChatUserPhoto = getIntent().getExtras().getString("userPhoto");
        toChatUserNickName = getIntent().getExtras().getString("userNickName");
        distance = getIntent().getExtras().getString("userdistance");
        
        // The profile is fetched only when both photo and nickname are missing. If either is
        // present, the fragment opens at once with the intent's extras as its arguments.
        if (toChatUserPhoto==null&&toChatUserNickName==null) {
        	//为空，从网络获取用户信息
        	getUser(toChatUsername);
		}else{
			//构建ChatFragment
			chatFragment = new ChatFragment();
	        chatFragment.setArguments(getIntent().getExtras());
	        chatFragment.hideTitleBar();
	        //显示ChatFragment
	        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		}
        
        application = MyApplication.getInstance();
		locationTool = new MyLocationTool(context);
		locationTool.setOption(1000, true, false);
		locationTool.setLocationResults(this);
		locationTool.LocationNoDialog();
    }
    
    //重新更新自己的坐标
    private void renewalMineCoord() {
    	Map<String, String> map = new HashMap<String, String>();
		map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
		// Longitude goes in map_x and latitude in map_y, matching how Locationresults fills jd and
		// wd.
		map.put("map_x", MyApplication.jd);
		map.put("map_y", MyApplication.wd);

		// Both callbacks are empty, so the outcome of this update is ignored.
		OkHttpClientManager.postAsyn("http://app.example/?g=newgenqar&m=me&a=position_set", map,
				new OkHttpClientManager.ResultCallback<Code>() {

				@Override
				public void onError(Request request, Exception e) {
				}

				@Override
				public void onResponse(Code response) {
					
				}
		});
	}

	private void getUser(final String toChatUsername) {
    	Trace.i("info", "在List里面从网络获取用户数据！");
    	Map<String, String> map = new HashMap<String, String>();
    	map.put("uid", toChatUsername);
		
    	OkHttpClientManager.postAsyn("http://app.example/?g=newgenqar&m=indexfriends&a=info", map,new OkHttpClientManager.ResultCallback<UserBean>() {
			
			@Override
			public void onError(Request request, Exception e) {
				ToastUtils.showToastShort("网络连接异常...");
				// Without the profile no chat can be built, so a failed lookup closes the screen.
				finish();
			}
			
			@Override
			public void onResponse(final UserBean response) {
				//获取距离
				getDistance(toChatUsername,response);
			}
		});
	}

	/**
	 * Second step of the chain: asks the server for the distance between the logged-in user and
	 * the partner. It then builds the fragment's arguments from the profile and that distance.
	 */
	private void getDistance(String username, final UserBean response) {
		Map<String, String> map = new HashMap<String, String>();
    	map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
    	map.put("to_uid",username);
		
    	OkHttpClientManager.postAsyn("http://app.example/?g=newgenqar&m=me&a=distance", map,new OkHttpClientManager.ResultCallback<DistanceResponse>() {
    		
			@Override
			public void onError(Request request, Exception e) {
				//距离未知，仍打开聊天
				DistanceResponse dis = new DistanceResponse();
				// With "..." as the value, the label built in onResponse reads "距离...米".
				dis.setDistance("...");
				onResponse(dis);
			}
			
			@Override
			public void onResponse(DistanceResponse dis) {
				// For a distance of "120" the label is "距离120米".
				String distance = "距离"+dis.getDistance()+"米";
				String nicheng = response.getUser_nickname();
				String touxiang = "http://app.example/"+response.getUser_pic_thumb();
				Log.e("用户名", nicheng+"===="+touxiang);
				Bundle bundle = new Bundle();
				bundle.putString("userId", toChatUsername);
				bundle.putString("userPhoto", touxiang);
				bundle.putString("userNickName", nicheng);
				bundle.putString("userdistance", distance);
				// On this path onCreate built no fragment, so a new one is normally created here.
				if (chatFragment==null) {
					//赋值
					chatFragment =new ChatFragment();
				}
				// The fragment is added with commitAllowingStateLoss because this callback can
				// arrive after the activity saved its state, where plain commit throws
				// IllegalStateException.
				chatFragment.setArguments(bundle);
		        chatFragment.hideTitleBar();
		        //动态添加fragment
		        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commitAllowingStateLoss();
			}
		});
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // Example: with a chat to A open, an intent for B finishes this screen and starts a fresh
        // one for B; an intent without userId also restarts.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // While the profile is still loading there is no fragment, so back simply closes the
        // screen.
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        } else {
            finish();
        }
    }
    
    public String getToChatUsername(){
        return toChatUsername;
    }

	@Override
	public void setRootView() {
		
		setContentView(R.layout.activity_chat);
		
	}

	@Override
	public void Locationresults() {
		// Reads the fix the application stored and keeps it as strings in MyApplication's static
		// wd and jd, where renewalMineCoord picks them up next time.
		String wd = "" + application.getLatitude();
		String jd = "" + application.getLongitude();
		Trace.i("weizhi", "位置    "+wd+"~~~"+jd);
		MyApplication.wd = wd;
		MyApplication.jd = jd;
		Trace.i("info", "经度----------"+jd+" , 纬度--------"+wd);
	}
    
    
    
}
