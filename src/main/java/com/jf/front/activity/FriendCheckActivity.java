/*
 * Sends a friend request to the user whose id arrives under KEY_FRIEND_TOUID, with a greeting
 * message and a chosen target group. initViewsAndEvents builds a picker from the group list cached
 * on MyApplication. Picking an entry sets both the shown name and groupID from the same index.
 * nextActivity maps two built-in display names to fixed ids, requires a non-empty groupID, then
 * posts uid, to_uid, content and groupid and reacts to the reply code.
 */
package com.jf.front.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.response.Code;
import com.jf.front.bean.response.FriendGroupResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.util.HttpDialogUtil;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.jiufu.pickerviewlibrary.OptionsPopupWindow;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加好友
 */
public class FriendCheckActivity extends BaseActivity {
    private TextView tvGroupName;
    private EditText tvMineName;
    /**
     * 被添加的好友id
     */
    public final static String KEY_FRIEND_TOUID = ".FriendCheckActivity.add.touid";
    /**
     * Starts empty and is replaced in getBundleExtras, becoming null if the caller put no id under
     * KEY_FRIEND_TOUID.
     */
    private String to_uid = "";
    /**
     * 好友分组id
     */
    private String groupID = "";
    /**
     * 选择分组的弹出框
     */
    private OptionsPopupWindow gnOptions;
    /**
     * Built in the same order from the cached groups, so index i in the picker refers to element i
     * of both lists.
     */
    private List<FriendGroupResponse> groupResponseList;
    private ArrayList<String> groupNameList;
    public final static String ACTION_ADDFRIEND_SUCCESS = ".activity.friend.add.success";
    private InputMethodManager inputMethodManager;

    @Override
    protected void nextActivity() {
        // The two built-in group names map to "0" and "-1"; any other shown text keeps the id set
        // by the picker listener.
        if(tvGroupName.getText().equals("未分組")){
            groupID = "0";
        }else if(tvGroupName.getText().equals("特别关注")){
            groupID = "-1";
        }
        // An empty id means no group was chosen, so a prompt is shown and no request is sent.
        if (!CommonUtils.isEmpty(groupID)) {
            HttpDialogUtil.showDialog(this);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
            paramsMap.put("to_uid", to_uid);
            // A cleared message field falls back to the same "我是  <nickname>" greeting that
            // initViewsAndEvents prefills.
            if(CommonUtils.isEmpty(tvMineName.getText().toString())){
                paramsMap.put("content", "我是  " + MyApplication.getUserResponse().getUser_nickname());
            }else{
                paramsMap.put("content", tvMineName.getText().toString());
            }
            paramsMap.put("groupid", groupID);
            OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=indexfriends&a=addfriend", paramsMap, new OkHttpClientManager.ResultCallback<Code>() {
                @Override
                public void onError(Request request, Exception e) {
                    HttpDialogUtil.dismissDialog();
                    ToastUtils.showToastShort(e.getMessage());
                }

                @Override
                public void onResponse(Code response) {
                    HttpDialogUtil.dismissDialog();
                    Log.i("lx", "response=" + response);
                    // Code 0 means sent, and the screen closes. Code 2 means still awaiting
                    // approval, and the screen stays open. Any other code is reported as the user
                    // already being a friend, and the screen closes.
                    if (Integer.parseInt(response.getCode()) == 0) {
                        ToastUtils.showToastShort(R.string.send_addfriend_success);
                        finish();
                    } else if (Integer.parseInt(response.getCode()) == 2) {
                        ToastUtils.showToastShort("正在等待对方验证！");
                    } else {
                        ToastUtils.showToastShort("请求失败！该用户已是您好友，不需要在添加！");
                        finish();
                    }
                }
            });
        } else {
            ToastUtils.showToastShort(R.string.please_select_group);
        }
    }

    @Override
    protected String setMyTitle() {
        return getString(R.string.friend_check);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        to_uid = extras.getString(KEY_FRIEND_TOUID);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_friendcheck;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Kept so that tapping the group row can close the keyboard before the picker slides up.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        tvMineName = (EditText) findViewById(R.id.tvMineName);
        tvGroupName = (TextView) findViewById(R.id.tvGroupName);
        setViewClick(tvGroupName);
        tvMineName.setText("我是  " + MyApplication.getUserResponse().getUser_nickname());
        setTvRight(R.string.send);
        tvRight.setTextColor(Color.parseColor("#ffffff"));
        groupResponseList = MyApplication.getGroupResponseList();
        groupNameList = new ArrayList<>();
        // With a null or empty cached list, gnOptions stays null and tapping the group row does
        // nothing.
        if (groupResponseList != null && groupResponseList.size() > 0) {
            for (int i = 0; i < groupResponseList.size(); i++) {
                groupNameList.add(groupResponseList.get(i).getName());
            }
            //弹出框
            gnOptions = new OptionsPopupWindow(this);
            //初始化分组名称
            gnOptions.setPicker(groupNameList);
            // Highlights the first entry in the wheel only; groupID stays empty until the listener
            // fires on a selection.
            gnOptions.setSelectOptions(0);
            gnOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 indexes both lists built above, so the name shown and the id sent
                    // always come from the same group.
                    tvGroupName.setText(groupNameList.get(options1));
                    groupID = groupResponseList.get(options1).getId();
                }
            });
        } else {
            ToastUtils.showToastShort("获取分组信息失败");
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvGroupName) {
            // Closes the keyboard opened for the message field so it does not cover the picker
            // shown at the bottom.
            inputMethodManager.hideSoftInputFromWindow(tvMineName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // 分组信息获取失败时没有弹出框
            if (gnOptions != null) {
                gnOptions.showAtLocation(tvGroupName, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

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
}
