/*
 * Feedback form where the user picks one of three categories, types up to 150 characters and
 * submits with the title's right button. updateLayoutBg keeps the type field and the row highlight
 * in step, and it runs once at startup, so category 1 is selected before any tap. feedback rejects
 * empty text locally, then posts uid, type and text behind a progress dialog. It closes the screen
 * only when the reply code is "0".
 */
package com.jf.front.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.response.Code;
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

/**
 * 意见反馈
 */
public class OpinionActivity extends BaseActivity {
	private View layoutOpinion1;
	private View layoutOpinion2;
	private TextView tvOpinion1;
	private TextView tvOpinion2;
	private ImageView ivOpinion1;
	private ImageView ivOpinion2;
	/**
	 * Selected category, 1 to 3; it is sent as the feedback "type".
	 */
	private int type;
	private View layoutOpinion3;
	private TextView tvOpinion3;
	private ImageView ivOpinion3;
	private EditText etfeedback;

	@Override
	protected void getBundleExtras(Bundle extras) {
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_opinion;
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	/**
	 * Highlights the chosen row with a grey background, white text and a visible icon, resets the
	 * other two rows to white with black text and a hidden icon, and records the choice in type.
	 * Any value other than 1, 2 or 3 changes nothing.
	 */
	private void updateLayoutBg(int selectedType) {
		switch (selectedType) {
			case 1:
				type = 1;
				layoutOpinion1.setBackgroundColor(Color.parseColor("#D9D9D9"));
				tvOpinion1.setTextColor(Color.parseColor("#ffffff"));
				ivOpinion1.setVisibility(View.VISIBLE);
				layoutOpinion2.setBackgroundColor(Color.parseColor("#ffffff"));
				tvOpinion2.setTextColor(Color.parseColor("#000000"));
				ivOpinion2.setVisibility(View.GONE);
				layoutOpinion3.setBackgroundColor(Color.parseColor("#ffffff"));
				tvOpinion3.setTextColor(Color.parseColor("#000000"));
				ivOpinion3.setVisibility(View.GONE);

				break;
			case 2:
				type = 2;
				layoutOpinion2.setBackgroundColor(Color.parseColor("#D9D9D9"));
				tvOpinion2.setTextColor(Color.parseColor("#ffffff"));
				ivOpinion2.setVisibility(View.VISIBLE);
				layoutOpinion1.setBackgroundColor(Color.parseColor("#ffffff"));
				tvOpinion1.setTextColor(Color.parseColor("#000000"));
				ivOpinion1.setVisibility(View.GONE);
				layoutOpinion3.setBackgroundColor(Color.parseColor("#ffffff"));
				tvOpinion3.setTextColor(Color.parseColor("#000000"));
				ivOpinion3.setVisibility(View.GONE);
				break;
			case 3:
				type = 3;
				layoutOpinion3.setBackgroundColor(Color.parseColor("#D9D9D9"));
				tvOpinion3.setTextColor(Color.parseColor("#ffffff"));
				ivOpinion3.setVisibility(View.VISIBLE);
				layoutOpinion2.setBackgroundColor(Color.parseColor("#ffffff"));
				tvOpinion2.setTextColor(Color.parseColor("#000000"));
				ivOpinion2.setVisibility(View.GONE);
				layoutOpinion1.setBackgroundColor(Color.parseColor("#ffffff"));
				tvOpinion1.setTextColor(Color.parseColor("#000000"));
				ivOpinion1.setVisibility(View.GONE);
				break;
		}

	}

	@Override
	protected void initViewsAndEvents() {
		layoutOpinion1 = findViewById(R.id.layoutOpinion1);
		// onClick below tells the three rows apart by their view ids.
		setClickView(layoutOpinion1);

		layoutOpinion2 = findViewById(R.id.layoutOpinion2);
		setClickView(layoutOpinion2);

		layoutOpinion3 = findViewById(R.id.layoutOpinion3);
		setClickView(layoutOpinion3);

		tvOpinion1 = (TextView) findViewById(R.id.tvOpinion1);
		tvOpinion2 = (TextView) findViewById(R.id.tvOpinion2);
		tvOpinion3 = (TextView) findViewById(R.id.tvOpinion3);

		ivOpinion1 = (ImageView) findViewById(R.id.ivOpinion1);
		ivOpinion2 = (ImageView) findViewById(R.id.ivOpinion2);
		ivOpinion3 = (ImageView) findViewById(R.id.ivOpinion3);
		etfeedback = (EditText) findViewById(R.id.etfeedback);
		// setFilters replaces the whole filter array, so the 150-character limit is the only input
		// filter on this field.
		etfeedback.setFilters(new InputFilter[] {new InputFilter.LengthFilter(150)});

		setTvRight(R.string.commit);
		// Starting with category 1 means type is never 0 when the user submits.
		updateLayoutBg(1);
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
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected boolean isApplyKitKatTranslucency() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch then reacts only to the three
		// category rows.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layoutOpinion1:
				updateLayoutBg(1);
				break;
			case R.id.layoutOpinion2:
				updateLayoutBg(2);
				break;
			case R.id.layoutOpinion3:
				updateLayoutBg(3);
				break;

			default:
				break;
		}
	}

	@Override
	protected String setMyTitle() {
		return getString(R.string.opinion);
	}

	@Override
	protected void nextActivity() {
		feedback();
	}

	private void feedback() {
		String text = etfeedback.getText().toString();

		// Empty text is rejected with a toast, and no request is sent.
		if (CommonUtils.isEmpty(text)) {
			ToastUtils.showToastShort("输入内容不能为空！");
			return;
		}

		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
		// The category goes out as a decimal string, for example "2".
		hashMap.put("type", type + "");
		hashMap.put("text", text);
		// The dialog is dismissed in both callbacks, so it never stays open after a reply or an
		// error.
		HttpDialogUtil.showDialog(this);
		OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=indexsouye&a=feedback", hashMap, new OkHttpClientManager.ResultCallback<Code>() {

			@Override
			public void onError(Request request, Exception e) {
				HttpDialogUtil.dismissDialog();
				ToastUtils.showToastShort("提交失败！");
			}

			@Override
			public void onResponse(Code code) {
				HttpDialogUtil.dismissDialog();
				// Only code "0" closes the form; any other code leaves the text in place so the
				// user can retry.
				if (code.getCode().equals("0")) {
					ToastUtils.showToastShort(R.string.submiit_success);
					finish();
					Log.i("lx", "code=" + code);
				} else {
					ToastUtils.showToastShort("提交失败！");
				}
			}
		});
	}

}
