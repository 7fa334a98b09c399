/*
 * Lets the user report an error in a record by picking one of three error types and typing a
 * description; both are posted with the record's "cid" from the intent. The three type labels
 * behave as a single-choice group. Each click paints the chosen label white on bg_debugerror,
 * resets the other two to black on bg_debug, and sets option to "1", "2" or "3". The submit button
 * checks the text before submitCorrection sends uid, option, text and cid.
 */
package com.jf.front.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.response.Code;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.util.HttpDialogUtil;
import com.jf.front.util.PreferenceUtil;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 纠错页面
 * 
 */
public class DebugActivity extends BaseActivity {

	private EditText debug_text;
	private String text;

	/**
	 * Starts at "1", so submitting without tapping a type reports the nullbusiness choice.
	 */
	private String option = "1";
	private Button debug_ok;
	private TextView nullbusiness, errorphone, erroraddress;
	private String cid;
	private Context context = this;
	BGARefreshLayout mRefreshLayout;
    
	@Override
	protected void nextActivity() {

	}

	@Override
	protected String setMyTitle() {
		return "纠错";
	}

	@Override
	protected boolean isApplyKitKatTranslucency() {
		return false;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_debug;
	}

	@Override
	protected void onEventComming(EventCenter event) {

	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	/**
	 * Views and cid are looked up before setClickListeners, whose handlers use them.
	 */
	@Override
	protected void initViewsAndEvents() {
		nullbusiness = (TextView) findViewById(R.id.nullbusiness);
		errorphone = (TextView) findViewById(R.id.errorphone);
		erroraddress = (TextView) findViewById(R.id.erroraddress);
		debug_text = (EditText) findViewById(R.id.debug_text);
		debug_ok = (Button) findViewById(R.id.debug_ok);
		// cid identifies the record being corrected and is sent unchanged with the report.
		cid = getIntent().getStringExtra("cid");

		setNoNext();
		setClickListeners();
	}

	private void setClickListeners() {
		nullbusiness.setOnClickListener(new View.OnClickListener() {

			// setBackground(Drawable) exists from API 16 on, which this annotation declares for
			// lint.
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				nullbusiness.setTextColor(getResources().getColor(R.color.white));
					nullbusiness.setBackground(getResources().getDrawable(R.drawable.bg_debugerror));
				errorphone.setTextColor(getResources().getColor(R.color.black));
				errorphone.setBackground(getResources().getDrawable(R.drawable.bg_debug));
				erroraddress.setTextColor(getResources().getColor(R.color.black));
				erroraddress.setBackground(getResources().getDrawable(R.drawable.bg_debug));
				// The option code is fixed by the label: nullbusiness "1", errorphone "2",
				// erroraddress "3".
				option = "1";
			}
		});
		errorphone.setOnClickListener(new View.OnClickListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				errorphone.setTextColor(getResources().getColor(R.color.white));
					errorphone.setBackground(getResources().getDrawable(R.drawable.bg_debugerror));
				nullbusiness.setTextColor(getResources().getColor(R.color.black));
				nullbusiness.setBackground(getResources().getDrawable(R.drawable.bg_debug));
				erroraddress.setTextColor(getResources().getColor(R.color.black));
				erroraddress.setBackground(getResources().getDrawable(R.drawable.bg_debug));
				option = "2";
			}
		});

		erroraddress.setOnClickListener(new View.OnClickListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				erroraddress.setTextColor(getResources().getColor(R.color.white));
					erroraddress.setBackground(getResources().getDrawable(R.drawable.bg_debugerror));
				nullbusiness.setTextColor(getResources().getColor(R.color.black));
				nullbusiness.setBackground(getResources().getDrawable(R.drawable.bg_debug));
				errorphone.setTextColor(getResources().getColor(R.color.black));
				errorphone.setBackground(getResources().getDrawable(R.drawable.bg_debug));
				option = "3";
			}
		});
		debug_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty: "   " becomes "" and only
				// the toast is shown.
				text = debug_text.getText().toString().trim();
				if (text.equals("")) {
					Toast.makeText(context, "内容不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					submitCorrection();
				}
			}
		});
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

	/*
	 * 网络请求提交纠错数据
	 */
	private void submitCorrection() {
		// The uid comes from stored preferences, and option keeps the last tapped type.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
		map.put("option", option);
		map.put("text", text);
		map.put("cid", cid);

		OkHttpClientManager.postAsyn("http://app.example/?g=newgenqar&m=index&a=debug", map, new OkHttpClientManager.ResultCallback<Code>() {
			@Override
			public void onError(Request request, Exception e) {
				// A network failure shows no message and leaves the screen open; only a refresh
				// layout, if one is set, stops its indicators.
				if (mRefreshLayout != null) {
					// 停止刷新
					mRefreshLayout.endRefreshing();
					// 停止加载更多数据
					mRefreshLayout.endLoadingMore();
				}
			}

			@Override
			public void onResponse(Code code) {

				// Only the exact string "0" counts as success. The dialog is dismissed on both
				// outcomes, but the screen closes only on success, so the user can retry.
				if (code.getCode().equals("0")) {
					Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
					HttpDialogUtil.dismissDialog();
					finish();
				} else {
					Toast.makeText(context, "提交失败请重试！", Toast.LENGTH_SHORT).show();
					HttpDialogUtil.dismissDialog();
				}

			}
		});

	}

}
