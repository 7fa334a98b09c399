package com.jf.front.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.Message;
import com.jf.front.bean.MessageBean;
import com.jf.front.bean.response.Code;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.kymjs.kjframe.KJDB;

/**
 * Shows one message. It marks the message read on the server, records that in the local KJDB
 * table, then notifies the list.
 */
public class MessageInfoActivity extends BaseActivity {

    public static final String KEY = ".messagelist.msginfo.key";
    public static final String ACTION_MSG_READ = ".ui.message.info.isread";

    private Message msg;
    private TextView tvTitle, tvTime, tvContent;

    private KJDB mKjdb;

    private String groupid;

    private List<MessageBean> mDBMsgList;

    /**
     * Passes the message id under "msgid", the key MessageCheckActivity reads.
     */
    @Override
    protected void nextActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("msgid", msg.getId());
        readyGo(MessageCheckActivity.class, bundle);
    }

    @Override
    protected String setMyTitle() {
        return getString(R.string.detail_msg);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_msg_info;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected void initViewsAndEvents() {
        tvRight.setText("查看");
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvContent = (TextView) findViewById(R.id.tvContent);

        msg = (Message) getIntent().getSerializableExtra(KEY);
        groupid = getIntent().getStringExtra("groupid");
        // Only admins see the "查看" button. INVISIBLE keeps its space in the title bar.
        boolean isAdmin = getIntent().getBooleanExtra("isAdmin", false);
        if (!isAdmin) {
            tvRight.setVisibility(View.INVISIBLE);
        }
        if (mKjdb == null) {
            mKjdb = KJDB.create();
        }

        // Single quotes are doubled, so id a'b becomes msgId='a''b'.
        String sql = "msgId='" + escapeSql(msg.getId()) + "'";

        // Loaded before the request so the callback knows whether a row for this id already
        // exists.
        mDBMsgList = mKjdb.findAllByWhere(MessageBean.class, sql);

        setCurrentMsgStatus();
    }

    /**
     * 转义 SQL 字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.CHINESE);
        return dateFormat.format(date);
    }

    /**
     * 将当前的消息数据显示，状态设置为已读
     */
    private void setCurrentMsgStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        map.put("messageid", msg.getId());
        map.put("time", getCurrentTime());
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=community&a=read", map, new OkHttpClientManager.ResultCallback<Code>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort("获取信息详情失败！");
            }

            @Override
            public void onResponse(Code code) {
                // Title, time and body are filled only after the server returns code "0".
                // Otherwise a toast shows and the fields stay empty.
                if (code.getCode().equals("0")) {
                    // title_content holds the title and the body joined by "<###>": part 0 is the
                    // title, part 1 the body.
                    String[] allArray = msg.getTitle_content().split("<###>");
                    tvTitle.setText(allArray[0]);
                    tvTime.setText(msg.getTime());
                    tvContent.setText(allArray[1]);

                    MessageBean messageBean = new MessageBean();
                    messageBean.setMsgId(msg.getId());
                    messageBean.setGroupId(groupid);
                    messageBean.setIsRead(true);
                    Trace.i("info", "findByWhere-------" + mDBMsgList.size());
                    // An existing row is updated by msgId, otherwise a new one is saved, so
                    // repeated visits keep one row per message id.
                    if (mDBMsgList != null && mDBMsgList.size() > 0) {
                        mKjdb.update(messageBean, "msgId='" + escapeSql(msg.getId()) + "'");
                    } else {
                        mKjdb.save(messageBean);
                    }
                    // Sent after the local write so the list re-reads the new read state.
                    sendUpdateBroadCast();
                } else {
                    ToastUtils.showToastShort("获取信息详情失败！");
                }
            }
        });

    }

    private void sendUpdateBroadCast() {
        Intent intent = new Intent();
        intent.setAction(ACTION_MSG_READ);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
