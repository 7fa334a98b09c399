/*
 * Form that posts a titled message to the group given by the "groupid" extra. The button checks
 * that title and content are both non-empty, then publishMsg disables the button, shows a
 * non-cancelable loading dialog and posts uid, group, title and content. When the server answers
 * with code "0", the screen sets result 100 and finishes. On an error or any other code, the
 * dialog is dismissed and the button is enabled again for another try.
 */
package com.jf.front.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.response.Code;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.DialogUtil;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class IssueMessage extends BaseActivity {
	private EditText etTitle, etContent;
	private Button button;
	/**
	 * Target group id from the "groupid" extra, sent as the "to" parameter.
	 */
	private String groupid;
	/**
	 * Created on the first publish and reused by later attempts.
	 */
	private Dialog loadingDialog;

	@Override
	protected boolean isApplyKitKatTranslucency() {
		return false;
	}

	@Override
	protected String setMyTitle() {
		return this.getString(R.string.issuemsg);
	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.issue_msg;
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
		setNoNext();
		etTitle = (EditText) findViewById(R.id.etTitle);
		etContent = (EditText) findViewById(R.id.etContent);
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title is checked before the content, so only the first missing field is
				// reported.
				if (CommonUtils.isEmpty(etTitle.getText().toString())) {
					ToastUtils.showToastShort("请输入标题！");
				} else if (CommonUtils
						.isEmpty(etContent.getText().toString())) {
					ToastUtils.showToastShort("请输入发布内容！");
				} else {
					publishMsg();
				}
			}
		});
	}

	private void publishMsg() {
		// Stays disabled until the request settles, so a second post cannot start while one is in
		// flight.
		button.setClickable(false);
		if (null == loadingDialog) {
			loadingDialog = DialogUtil.createLoadingDialog(this);
			// Non-cancelable, so the back key cannot close it and let the user tap again
			// mid-request.
			loadingDialog.setCancelable(false);
		}
		loadingDialog.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
		map.put("to", groupid);
		map.put("title", etTitle.getText().toString());
		map.put("content", etContent.getText().toString());

		OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=community&a=send", // 请求地址：包含主机名，项目名，以及接口的名称;
				map, // 请求的键值对参数
				new OkHttpClientManager.ResultCallback<Code>() { // 请求的回调类
					@Override
					public void onError(Request request, Exception e) {
						// The null and isShowing checks make the dismiss a no-op when the dialog
						// is not on screen.
						if (null != loadingDialog && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						button.setClickable(true);
						ToastUtils.showToastShort("error : " + e.getMessage());
					}

					@Override
					public void onResponse(Code code) {
						if (null != loadingDialog && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// Only the code "0" counts as success.
						if (code.getCode().equals("0")) {
							ToastUtils.showToastShort("发布成功！");
							// Result code 100 lets the launching activity tell a finished post
							// apart from a plain back press.
							IssueMessage.this.setResult(100);
							IssueMessage.this.finish();
						} else {
							// Any other code shows no message; the button is only made clickable
							// again.
							button.setClickable(true);
						}
					}
				});
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		this.groupid = extras.getString("groupid");
	}

	@Override
	protected void nextActivity() {
		
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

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
