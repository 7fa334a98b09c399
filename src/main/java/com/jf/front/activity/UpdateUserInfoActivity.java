/*
 * Edits the user's profile. Fields are prefilled from a UserInfoResponse passed in the extras. The
 * title-bar save button, which BaseActivity wires to nextActivity, validates the nickname and
 * city, copies every field into that object and posts them as a form together with a uid read from
 * preferences. A progress dialog stays up while the request runs. On a "0" code the object becomes
 * the application's user info, a local broadcast is sent, the result is set and the screen closes;
 * otherwise a failure toast is shown and the screen stays open.
 */
package com.jf.front.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.response.Code;
import com.jf.front.bean.response.UserInfoResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.util.HttpDialogUtil;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.jf.front.util.ValidateCheck;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑个人资料：保存成功后返回 100 并发送 action.update.mineinfo.success 广播
 */
public class UpdateUserInfoActivity extends BaseActivity {

    /**
     * Extras key under which callers pass the Serializable UserInfoResponse that getBundleExtras
     * reads.
     */
    public static final String KEY_USERINFO = ".ui.update.userinfo.key";
    /**
     * Local broadcast action, sent only after the server accepts the edit; the intent carries no
     * extras.
     */
    public static final String ACTION_UPDATE_SUCCESS = "action.update.mineinfo.success";
    /**
     * Profile being edited. It is null when the extras held nothing under KEY_USERINFO, and then
     * the form starts empty with the man button checked.
     */
    private UserInfoResponse infoResponse;
    private EditText etNickName, etAge, etCity, etCompany, etServiceTime, etService, etDemand, etSignWords;
    private RadioButton rbMan, rbWoman;

    @Override
    protected void nextActivity() {
        String nickname = etNickName.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        // Only the nickname and city are validated. If either check fails the save stops here with
        // no request; the other fields are sent as typed, empty strings included.
        if (!ValidateCheck.validateUserName(nickname) || !ValidateCheck.validateAdress(city)) {
            return;
        }
        // The edits go into the object received in the extras, or into a fresh one, so that on
        // success this same object can be stored as the application's user info.
        final UserInfoResponse info = infoResponse == null ? new UserInfoResponse() : infoResponse;
        info.setUser_nickname(nickname);
        // Sex is encoded as "2" when the woman button is checked and "1" otherwise, matching how
        // initViewsAndEvents reads it back.
        info.setUser_sex(rbWoman.isChecked() ? "2" : "1");
        info.setUser_age(etAge.getText().toString().trim());
        info.setCity(city);
        info.setUser_company(etCompany.getText().toString().trim());
        info.setUser_fuwutime(etServiceTime.getText().toString().trim());
        info.setUser_service(etService.getText().toString().trim());
        info.setUser_demand(etDemand.getText().toString().trim());
        info.setSign_words(etSignWords.getText().toString().trim());

        Map<String, String> map = new HashMap<>();
        // The uid is not a form field; it is read from preferences on each save.
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        map.put("user_nickname", info.getUser_nickname());
        map.put("user_sex", info.getUser_sex());
        map.put("user_age", info.getUser_age());
        map.put("city", info.getCity());
        map.put("user_company", info.getUser_company());
        map.put("user_fuwutime", info.getUser_fuwutime());
        map.put("user_service", info.getUser_service());
        map.put("user_demand", info.getUser_demand());
        map.put("sign_words", info.getSign_words());
        // Shown before the request and dismissed first thing in both callbacks, so every finished
        // request closes it.
        HttpDialogUtil.showDialog(this);
        OkHttpClientManager.postAsyn("http://server.example/?g=newgenqar&m=me&a=set", map,
                new OkHttpClientManager.ResultCallback<Code>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        HttpDialogUtil.dismissDialog();
                        ToastUtils.showToastShort(R.string.failed);
                    }

                    @Override
                    public void onResponse(Code response) {
                        HttpDialogUtil.dismissDialog();
                        // Only the code string "0" counts as success. Any other code, e.g. "1",
                        // shows the failure toast and leaves the form open for another try.
                        if ("0".equals(response.getCode())) {
                            ToastUtils.showToastShort(R.string.success);
                            MyApplication.setUserInfoResponse(info);
                            LocalBroadcastManager.getInstance(UpdateUserInfoActivity.this)
                                    .sendBroadcast(new Intent(ACTION_UPDATE_SUCCESS));
                            // Result code 100 tells the starting screen the profile changed; it is
                            // set before finish so it is delivered.
                            setResult(100);
                            finish();
                        } else {
                            ToastUtils.showToastShort(R.string.failed);
                        }
                    }
                });
    }

    @Override
    protected String setMyTitle() {
        return getString(R.string.update_userinfo);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Stays null if no value is stored under KEY_USERINFO.
        infoResponse = (UserInfoResponse) extras.getSerializable(KEY_USERINFO);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_update_userinfo;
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
        // Shows the save label on the right title-bar button, whose click BaseActivity routes to
        // nextActivity.
        setTvRight(R.string.save);
        etNickName = (EditText) findViewById(R.id.etNickName);
        rbMan = (RadioButton) findViewById(R.id.rbMan);
        rbWoman = (RadioButton) findViewById(R.id.rbWoman);
        etAge = (EditText) findViewById(R.id.etAge);
        etCity = (EditText) findViewById(R.id.etCity);
        etCompany = (EditText) findViewById(R.id.etCompany);
        etServiceTime = (EditText) findViewById(R.id.etServiceTime);
        etService = (EditText) findViewById(R.id.etService);
        etDemand = (EditText) findViewById(R.id.etDemand);
        etSignWords = (EditText) findViewById(R.id.etSignWords);
        if (infoResponse != null) {
            etNickName.setText(infoResponse.getUser_nickname());
            // Any sex value other than "2", null included, checks the man button.
            if ("2".equals(infoResponse.getUser_sex())) {
                rbWoman.setChecked(true);
            } else {
                rbMan.setChecked(true);
            }
            etAge.setText(infoResponse.getUser_age());
            etCity.setText(infoResponse.getCity());
            etCompany.setText(infoResponse.getUser_company());
            etServiceTime.setText(infoResponse.getUser_fuwutime());
            etService.setText(infoResponse.getUser_service());
            etDemand.setText(infoResponse.getUser_demand());
            etSignWords.setText(infoResponse.getSign_words());
        } else {
            // Even with nothing to prefill, one button is checked, so a save always sends a sex
            // value.
            rbMan.setChecked(true);
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
