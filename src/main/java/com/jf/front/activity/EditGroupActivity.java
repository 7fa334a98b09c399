/*
 * Lets the user create a friend group, or rename or delete an existing one, depending on an int
 * mode passed in the launch extras. getBundleExtras reads the mode, the current name and the group
 * id. initViewsAndEvents then uses them to pick the title, hide the delete button in add mode and
 * prefill the name field. nextActivity posts the name to the add or rename endpoint, while the
 * delete button first checks the cached group list and then posts to the delete endpoint. A server
 * reply with code 0 sends a local broadcast and closes the screen.
 */
package com.jf.front.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加或编辑分组
 */
public class EditGroupActivity extends BaseActivity {
    /**
     * 判断是编辑分组还是添加分组的flag
     */
    private int ACTION_GROUP_FLAG = -1;
    /**
     * 添加分组，编辑分组
     */
    public final static String ACTION_GROUP = ".activity.group.action";
    /**
     * Mode values stored under ACTION_GROUP; nextActivity and initViewsAndEvents act only on these
     * two, and any other int sends no request and sets no title.
     */
    public final static int ACTION_GROUP_ADD = 0xAD01;
    public final static int ACTION_GROUP_EDIT = 0xAD02;
    /**
     * 编辑好友分组需要的属性
     */
    public final static String FLAG_EIDT_NAME = ".activity.group.editname";
    /**
     * 编辑好友分组id
     */
    public final static String FLAG_EIDT_ID = ".activity.group.editid";
    /**
     * Seeded from the FLAG_EIDT_NAME extra only to prefill the EditText; nextActivity overwrites
     * it with whatever the field holds at save time.
     */
    private String groupName;
    /**
     * 组名
     */
    private EditText etGroupName;
    /**
     * Server id of the group being renamed or deleted; in add mode the caller puts no id, so
     * Bundle.getString leaves it null.
     */
    private String groupID;
    /**
     * 标记编辑成功的action
     */
    public final static String ACTION_GROUP_EDIT_SUCCESS = ".activity.group.action.editsuccess";
    /**
     * 删除分组
     */
    private Button btnDeleteGroup;
    /**
     * 清空文本框
     */
    private ImageView ivGroupClear;

    @Override
    protected void nextActivity() {
        // The empty check runs on the trimmed text, but the untrimmed text, surrounding spaces
        // included, is what gets sent as "name".
        groupName = etGroupName.getText().toString();
        if (CommonUtils.isEmpty(groupName.trim().toString())) {
            ToastUtils.showToastShort(R.string.please_input_groupname);
        } else {
            // Both callbacks of the add and rename requests dismiss this dialog, whichever way the
            // request ends.
            HttpDialogUtil.showDialog(EditGroupActivity.this);
            Map<String, String> paramsMap = new HashMap<>();
            // Both endpoints take the same uid and name pair built here; the rename branch adds
            // groupid before posting.
            paramsMap.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
            paramsMap.put("name", groupName);
            if (ACTION_GROUP_FLAG != -1) {
                if (ACTION_GROUP_FLAG == ACTION_GROUP_ADD) {
                    //添加分组
                    OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=indexfenzu&a=add_group", paramsMap, new OkHttpClientManager.ResultCallback<Code>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            HttpDialogUtil.dismissDialog();
                            ToastUtils.showToastShort(e.getMessage());
                        }

                        @Override
                        public void onResponse(Code response) {
                            HttpDialogUtil.dismissDialog();
                            // The Code bean carries its status as a string, which must parse as an
                            // int or parseInt throws; 0 means the group was created.
                            if (Integer.parseInt(response.getCode()) == 0) {
                                // The broadcast goes out before finish(), so listeners are told of
                                // the change as this screen closes.
                                sendEditGroupReceiver();
                                ToastUtils.showToastShort(R.string.addfriend_group_success);
                                finish();
                            } else {
                                ToastUtils.showToastShort(R.string.addfriend_group_failed);
                            }
                        }
                    });
                } else if (ACTION_GROUP_FLAG == ACTION_GROUP_EDIT) {
                    // Only rename needs the target id; the add request is sent without groupid.
                    paramsMap.put("groupid", groupID);
                    //修改分组
                    OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=indexfenzu&a=name_group", paramsMap, new OkHttpClientManager.ResultCallback<Code>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            ToastUtils.showToastShort(e.getMessage());
                            HttpDialogUtil.dismissDialog();
                        }

                        @Override
                        public void onResponse(Code response) {
                            HttpDialogUtil.dismissDialog();
                            if (Integer.parseInt(response.getCode()) == 0) {
                                sendEditGroupReceiver();
                                ToastUtils.showToastShort(R.string.editfriend_group_success);
                                finish();
                            } else {
                                // Any non-zero code is reported with one fixed message saying that
                                // the built-in "ungrouped" and "special attention" groups cannot
                                // be renamed.
                                ToastUtils.showToastShort("修改分组失败！“未分组”“特别关注”不可以修改！");
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected String setMyTitle() {
        return "";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is absent, and 0 matches neither ADD nor EDIT, so
        // the initial -1 is replaced either way.
        ACTION_GROUP_FLAG = extras.getInt(ACTION_GROUP);
        groupName = extras.getString(FLAG_EIDT_NAME);
        groupID = extras.getString(FLAG_EIDT_ID);
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_edit;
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
        btnDeleteGroup = (Button) findViewById(R.id.btnDeleteGroup);
        setViewClick(btnDeleteGroup);
        etGroupName = (EditText) findViewById(R.id.etGroupName);
        ivGroupClear = (ImageView) findViewById(R.id.ivGroupClear);
        ivGroupClear.setOnClickListener(new View.OnClickListener()

                                        {
                                            @Override
                                            public void onClick(View v) {
                                                etGroupName.getText().clear();
                                            }
                                        }

        );
        // Add mode hides delete because there is no existing group to remove; edit mode leaves the
        // button visible.
        if (ACTION_GROUP_FLAG == ACTION_GROUP_ADD) {
            tvTitle.setText(R.string.add_friend_group);
            btnDeleteGroup.setVisibility(View.GONE);
        } else if (ACTION_GROUP_FLAG == ACTION_GROUP_EDIT) {
            tvTitle.setText(R.string.edit_friend_group);
        }
        // In add mode no name extra is passed, so groupName is null here and the field starts
        // empty.
        etGroupName.setText(groupName);
        setTvRight(R.string.save);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnDeleteGroup) {
            // Deletion is stopped locally when the cached list shows this group still has members;
            // a group missing from the list, or one with no members, goes on to the server.
            List<FriendGroupResponse> groupResponses = MyApplication.getGroupResponseList();
            for (int i = 0; i < groupResponses.size(); i++) {
                if (groupResponses.get(i).getId().equals(groupID)) {
                    if (groupResponses.get(i).getMembers().size() > 0) {
                        ToastUtils.showToastShort("该分组下有好友，不可以删除！");
                        return;
                    }
                }
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
            paramsMap.put("groupid", groupID);
            // This request shows no progress dialog. A code of 0 broadcasts and closes the screen,
            // and any other code is reported as forbidden.
            OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=indexfenzu&a=delete_group", paramsMap, new OkHttpClientManager.ResultCallback<Code>() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showToastShort(e.getMessage());
                }

                @Override
                public void onResponse(Code response) {
                    if (Integer.parseInt(response.getCode()) == 0) {
                        sendEditGroupReceiver();
                        finish();
                    } else {
                        ToastUtils.showToastShort("禁止删除！");
                    }
                }
            });

        }
    }

    /**
     * 编辑分组成功时发出广播
     */
    private void sendEditGroupReceiver() {
        // The intent carries only the action, no extras. It goes through LocalBroadcastManager, so
        // only receivers registered with that manager for ACTION_GROUP_EDIT_SUCCESS get it.
        Intent intent = new Intent();
        intent.setAction(ACTION_GROUP_EDIT_SUCCESS);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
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
