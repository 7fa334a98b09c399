/*
 * Searches for a person by phone number or for a community by name, depending on the type extra,
 * and on a hit opens AddFriendActivity with the result. nextActivity reads the trimmed keyword and
 * starts the matching request. Each request shows a loading dialog, which both its error and its
 * response callbacks dismiss. For both kinds of search the bundle carries the type as the string
 * flag and the found object under AddFriendActivity.KEY_PEOPLERESPONSE.
 */
package com.jf.front.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.response.SearchAssociationResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.util.HttpDialogUtil;
import com.jf.front.util.ToastUtils;
import com.jf.front.util.ValidateCheck;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查找：type 2 按手机号找人，type 1 按名称找社群，找到后到 AddFriendActivity
 */
public class FriendSearchActivity extends BaseActivity {
    public static final String KEY_SEARCH_TYPE = "com.searchfriend.type";
    public static final int TYPE_ASSOCIATION = 1;
    public static final int TYPE_PEOPLE = 2;

    /**
     * Defaults to people search until getBundleExtras overwrites it; the title and the hint read
     * it, so they show the people wording when the extra is absent.
     */
    private int type = TYPE_PEOPLE;
    private EditText etSearch;

    @Override
    protected void nextActivity() {
        String keyword = etSearch.getText().toString().trim();
        // Community search needs a non-empty name. People search runs only when validateTelNo
        // accepts the keyword; otherwise no request is started here.
        if (type == TYPE_ASSOCIATION) {
            if (CommonUtils.isEmpty(keyword)) {
                ToastUtils.showToastShort("请输入社群名称");
            } else {
                searchAssociation(keyword);
            }
        } else if (ValidateCheck.validateTelNo(keyword)) {
            searchPeople(keyword);
        }
    }

    @Override
    protected String setMyTitle() {
        return type == TYPE_ASSOCIATION ? "添加社群" : "添加好友";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key gives TYPE_PEOPLE, and any value other than 1 is handled as a people
        // search, because the checks compare only with TYPE_ASSOCIATION.
        type = extras.getInt(KEY_SEARCH_TYPE, TYPE_PEOPLE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_friendsearch;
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
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.setHint(type == TYPE_ASSOCIATION ? "社群名称" : "手机号");
        setTvRight("搜索");
    }

    private void searchPeople(String phone) {
        HttpDialogUtil.showDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=indexfriends&a=detail", map, new OkHttpClientManager.ResultCallback<PeopleResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                // The dialog is dismissed on failure just as on success, before the error toast is
                // shown.
                HttpDialogUtil.dismissDialog();
                ToastUtils.showToastShort(e.getMessage());
            }

            @Override
            public void onResponse(PeopleResponse response) {
                HttpDialogUtil.dismissDialog();
                // Comparing with the literal "0" first means a null code counts as not found
                // rather than throwing.
                if ("0".equals(response.getCode())) {
                    Bundle bundle = new Bundle();
                    // The flag holds the type number as a string, "2" here, while the response
                    // goes under the key shared with community results.
                    bundle.putString("flag", String.valueOf(TYPE_PEOPLE));
                    bundle.putSerializable(AddFriendActivity.KEY_PEOPLERESPONSE, response);
                    readyGo(AddFriendActivity.class, bundle);
                } else {
                    ToastUtils.showToastShort("该用户不存在！");
                }
            }
        });
    }

    private void searchAssociation(final String name) {
        HttpDialogUtil.showDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=community&a=search", map, new OkHttpClientManager.ResultCallback<List<SearchAssociationResponse>>() {
            @Override
            public void onError(Request request, Exception e) {
                HttpDialogUtil.dismissDialog();
                ToastUtils.showToastShort(e.getMessage());
            }

            @Override
            public void onResponse(List<SearchAssociationResponse> responses) {
                HttpDialogUtil.dismissDialog();
                // A null or empty list counts as no community found.
                if (responses != null && responses.size() > 0) {
                    //名称相同的优先，否则第一个
                    SearchAssociationResponse response = responses.get(0);
                    // The scan continues after a match, so the last result whose name equals the
                    // keyword wins: for results named A, B, B and the keyword B, the third one is
                    // sent. With no exact match, the first result is used.
                    for (SearchAssociationResponse association : responses) {
                        if (association.getName().equals(name)) {
                            response = association;
                        }
                    }
                    Bundle bundle = new Bundle();
                    // Flag "1" marks a community result.
                    bundle.putString("flag", String.valueOf(TYPE_ASSOCIATION));
                    bundle.putSerializable(AddFriendActivity.KEY_PEOPLERESPONSE, response);
                    readyGo(AddFriendActivity.class, bundle);
                } else {
                    ToastUtils.showToastShort("没有找到该社群！");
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
}
