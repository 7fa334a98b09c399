/*
 * Shows a paged list of discover posts of one kind, chosen by an int extra as "circle" or
 * "square", with pull-to-refresh, load-more, a bottom comment dialog and like toggling.
 * getCurrentData posts the page number and type to the server and appends each returned page to
 * the DiscoverAdapter, while currentPageNum and isLoadMore track paging across refresh and
 * load-more callbacks. The adapter calls back into onCommentEdit and onCommentThumb. Those
 * callbacks post to the server and, on code "0", change the affected DiscoverResponse in place
 * before asking the adapter to redraw it. One comment dialog is built on first use and reused
 * afterwards, with its listeners rebound on every open.
 */
package com.jf.front.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.adapter.DiscoverAdapter;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.TypeResponse;
import com.jf.front.bean.response.Code;
import com.jf.front.bean.response.DiscoverResponse;
import com.jf.front.bean.response.UserResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.util.ImageLoaderHelper;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DisconverActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, DiscoverAdapter
        .OnCommentEditListener {

    /**
     * Values of the TAG_DISCOVER extra; getBundleExtras reads it and initViewsAndEvents maps it to
     * the request type and title.
     */
    public static final int FLAG_CIRCLE = 0xc1;
    public static final int FLAG_SQUARE = 0xc2;

    public static final String TAG_DISCOVER = "com.jf.front.discover";

    /**
     * Holds FLAG_CIRCLE, FLAG_SQUARE or another value from the extras; any other value leaves type
     * null and the title unset.
     */
    private int CURRENT_TAG = 0;

    /**
     * Next page number getCurrentData will request, starting at 1; it only advances after a full
     * page arrives.
     */
    private int currentPageNum = 1;

    private BGARefreshLayout mRefreshLayout;
    private ListView listView;

    private LayoutInflater layoutInflater;

    /**
     * The list handed to the adapter at construction and again by setData on refresh.
     */
    private List<DiscoverResponse> discoverResponses = new ArrayList<>();


    /**
     * Either "circle" or "square", sent as the "type" form field for listing and passed on to the
     * publishing screen.
     */
    private String type;

    //评论框
    private Dialog commentDialog;
    /**
     * Animation played on the floating "+1"/"-1" label after a like toggles.
     */
    private Animation animation;
    private View layoutGuest;
    private EditText etComment;
    private Button btnComment;
    private ImageView ivComment, ivMineInfo, ivGuestInfo, ivMinePhoto;

    /**
     * Request code for the publishing screen; onActivityResult matches it to decide whether to
     * reload the list.
     */
    private final int REQUEST_PUBLISH_CIRCLE = 0xcc01;

    /**
     * Cleared once a page comes back with fewer than 10 items; load-more requests are skipped
     * while it is false, and a pull-to-refresh sets it back to true.
     */
    private boolean isLoadMore = true;

    //1表示匿名
    private int hideName = 0;
    /**
     * Nickname row in the comment dialog, refreshed from the current user on every open.
     */
    private TextView tvMineNickName;
    private DiscoverAdapter discoverAdapter;

    private ImageLoader imageLoader;
    private ImageLoaderHelper loaderHelper;

    @Override
    protected void nextActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("nickname", MyApplication.getUserResponse().getUser_nickname());
        bundle.putString("url", MyApplication.getUserResponse().getUser_pic_url());
        readyGoForResult(PublishingActivity.class, REQUEST_PUBLISH_CIRCLE, bundle);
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
        // Runs before initViewsAndEvents uses CURRENT_TAG; a missing key yields 0, which matches
        // neither flag.
        CURRENT_TAG = extras.getInt(TAG_DISCOVER);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_discover;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //发布成功后刷新列表
        if (requestCode == REQUEST_PUBLISH_CIRCLE && resultCode == 100) {
            onBGARefreshLayoutBeginRefreshing(mRefreshLayout);
        }


    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    protected void initViewsAndEvents() {

        // 为了弹出框不挤压弹出框
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        listView = (ListView) findViewById(R.id.rv_recyclerview_data);
        imageLoader = ImageLoader.getInstance();
        loaderHelper = ImageLoaderHelper.getInstance(this);


        layoutInflater = LayoutInflater.from(this);

        mRefreshLayout.setDelegate(this);
        //加载更多
        mRefreshLayout.setIsShowLoadingMoreView(true);
        // The second argument lets the refresh header also offer loading more, which pairs with
        // the load-more view switched on above.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        discoverAdapter = new DiscoverAdapter(this, discoverResponses);
        discoverAdapter.setOnCommentEditListener(this);
        listView.setAdapter(discoverAdapter);


        // Must run before getCurrentData below, since the list request sends this type.
        if (CURRENT_TAG == FLAG_CIRCLE) {
            type = "circle";
            tvTitle.setText(R.string.circle);
        } else if (CURRENT_TAG == FLAG_SQUARE) {
            type = "square";
            tvTitle.setText(R.string.square);
        }

        tvRight.setText("");
        tvRight.setBackgroundResource(R.drawable.iconfont_bianji);

        //加载动画
        animation = AnimationUtils.loadAnimation(this, R.anim.nn);

        // Loads page 1 at startup; later pages come only through the refresh layout callbacks.
        getCurrentData();


    }


    /**
     * Posts the uid stored at login, the current page and the type, with blank coordinates, and
     * appends the parsed posts through the adapter. Both refresh and load-more indicators are
     * ended on success or error, so whichever started the call stops spinning.
     */
    private void getCurrentData() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        map.put("page", currentPageNum + "");
        map.put("type", type);
        map.put("map_x", "");
        map.put("map_y", "");
        String url = "http://server.example/?g=newgenqar&m=discover&a=lists";

        OkHttpClientManager.postAsyn(url, map, new OkHttpClientManager.ResultCallback<List<DiscoverResponse>>() {
            @Override
            public void onError(Request request, Exception e) {
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                ToastUtils.showToastShort("网络连接异常...");
            }

            @Override
            public void onResponse(List<DiscoverResponse> response) {
                for (DiscoverResponse discoverResponse : response) {
                    Trace.i("info", "xcurrent 1     id     " + discoverResponse.getId());
                }


                mRefreshLayout.endRefreshing();

                //加载更多
                mRefreshLayout.endLoadingMore();

                // Pages are treated as holding 10 posts. For example, a full page 1 of 10 moves
                // currentPageNum to 2; if page 2 then returns 4 posts they are appended,
                // isLoadMore turns false and the page stays 2; an empty reply just stops further
                // loading.
                if (response.size() > 0) {

                    if (response.size() < 10) {
                        isLoadMore = false;
                    } else {
                        currentPageNum += 1;
                    }
                    discoverAdapter.addMoreData(response);
                } else {
                    isLoadMore = false;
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


    //设置是否是退出时的动画
    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }


    //开始下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //上拉加载重置
        isLoadMore = true;
        //刷新重置
        currentPageNum = 1;
        discoverAdapter.setData(discoverResponses);
        discoverAdapter.notifyDataSetChanged();

        getCurrentData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // When the last page was short or empty, no request is made.
        if (isLoadMore) {
            getCurrentData();
        }
        return false;
    }


    @Override
    public void onCommentEdit(final DiscoverResponse discoverResponse, final int position, final int commentType) {

        final UserResponse userResponse = MyApplication.getUserResponse();
        if (commentDialog == null) {
            commentDialog = new Dialog(this, R.style.dialogStyle);
            View view = layoutInflater.inflate(R.layout.dialog_guest, null);
            commentDialog.setContentView(view);
            layoutGuest = view.findViewById(R.id.layoutGuest);
            ivMineInfo = (ImageView) view.findViewById(R.id.ivMineInfo);
            ivGuestInfo = (ImageView) view.findViewById(R.id.ivGuestInfo);
            view.findViewById(R.id.layoutMineInfo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing the "mine" option marks it and sends hidename 0 with later
                    // comments; the choice stays in the field across openings of the dialog.
                    ivMineInfo.setVisibility(View.VISIBLE);
                    ivGuestInfo.setVisibility(View.GONE);
                    hideName = 0;
                }
            });
            view.findViewById(R.id.layoutGuestInfo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivMineInfo.setVisibility(View.GONE);
                    ivGuestInfo.setVisibility(View.VISIBLE);
                    // Choosing the guest option sends hidename 1, which also makes the local copy
                    // of the new comment show as anonymous.
                    hideName = 1;
                }
            });

            etComment = (EditText) view.findViewById(R.id.etComment);
            btnComment = (Button) view.findViewById(R.id.btnComment);
            ivComment = (ImageView) view.findViewById(R.id.ivComment);

            MyApplication.utilAsyncBitmap.get("http://server.example/" + userResponse.getUser_pic_url(), ivComment);


            ivMinePhoto = (ImageView) view.findViewById(R.id.ivMinePhoto);
            tvMineNickName = (TextView) view.findViewById(R.id.tvMineNickName);


            //让Dialog垂直居底
            Window window = commentDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.popuStyle);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            commentDialog.setCanceledOnTouchOutside(true);

        }

        // These listeners are reset on each open; the show listener toggles the soft keyboard open
        // and the dismiss listener hides it from whichever view holds focus.
        commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) DisconverActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


            }
        });

        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                etComment.clearFocus();
                InputMethodManager imm = (InputMethodManager) DisconverActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                View focus = DisconverActivity.this.getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        });


        //设置昵称
        if (userResponse.getUser_nickname().equals("匿名用户")) {
            ivMinePhoto.setImageResource(R.drawable.niming_side);
        } else {
            imageLoader.displayImage("http://server.example/" + userResponse.getUser_pic_url(), ivMinePhoto, loaderHelper.getDisplayOptions());
        }
        tvMineNickName.setText(userResponse.getUser_nickname());

        // Rebound on every open so the click sends the post, position and commentType of this call
        // rather than those captured when the dialog was first built.
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etComment.getText().toString();
                // Empty text only shows a toast and keeps the dialog open; otherwise the dialog
                // closes, the comment is sent and the box is cleared.
                if (CommonUtils.isEmpty(content)) {
                    ToastUtils.showToastShort("评论内容不能为空！");
                } else {
                    if (commentDialog != null && commentDialog.isShowing()) {
                        commentDialog.dismiss();
                    }
                    addComment(discoverResponse, content, position, commentType);
                    etComment.getText().clear();
                }
            }
        });

        // The mine/guest choice row is shown only in the square feed.
        if (CURRENT_TAG == FLAG_CIRCLE) {
            layoutGuest.setVisibility(View.GONE);
        } else if (CURRENT_TAG == FLAG_SQUARE) {
            layoutGuest.setVisibility(View.VISIBLE);
        }
        commentDialog.show();
        // Focus is requested after show so the text box is ready for typing.
        etComment.requestFocus();

    }


    /**
     * Posts the comment and, when the server answers code "0", builds a matching CommentEntity
     * locally and appends it to the post, so the adapter can redraw without reloading the list.
     */
    private void addComment(final DiscoverResponse discoverResponse, final String content, final int position, final int commentType) {
        final UserResponse userResponse = MyApplication.getUserResponse();
        final String post_id = discoverResponse.getId();
        final String toUID = discoverResponse.getUid();

        if (CommonUtils.isEmpty(content)) {
            Toast.makeText(DisconverActivity.this, "不能评论空白消息！", Toast.LENGTH_LONG).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("post_id", post_id);
            // For a reply the target is the author of the comment at position; a plain comment
            // sends an empty to_uid.
            if (commentType == 1) {
                map.put("to_uid", discoverResponse.getComment().get(position).getFromID());
            } else {
                map.put("to_uid", "");
            }


            map.put("uid", userResponse.getUid());
            map.put("hidename", "" + hideName);
            map.put("content", content);

            String url = "http://server.example/?g=newgenqar&m=discover&a=comment_add";
            OkHttpClientManager.postAsyn(url, map, new OkHttpClientManager.ResultCallback<Code>() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showToastShort("评论失败！");
                }

                @Override
                public void onResponse(Code response) {
                    if (response.getCode().equals("0")) {
                        DiscoverResponse.CommentEntity commentEntity = new DiscoverResponse.CommentEntity();

                        // An anonymous comment gets the anonymous nickname and no picture;
                        // otherwise the user's own nickname and picture path are copied in.
                        if (hideName == 1) {
                            commentEntity.setFromNickname("匿名用户");
                            ivMinePhoto.setImageResource(R.drawable.niming_side);
                        } else {
                            commentEntity.setFromNickname(userResponse.getUser_nickname());
                            commentEntity.setFromPic(userResponse.getUser_pic_url());
                        }

                        commentEntity.setFromID(userResponse.getUid());
                        commentEntity.setPl_content_news(content);
                        commentEntity.setHidename(hideName + "");
                        // The time shown for the new comment is formatted on the device by
                        // getCurrentTime.
                        commentEntity.setReplies_time(getCurrentTime());

                        // Replies also record the replied-to nickname and id so the adapter can
                        // show who was answered; plain comments get empty strings.
                        if (commentType == 1) {
                            Log.i("lx", "回复===============");
                            commentEntity.setToNickname(discoverResponse.getComment().get(position).getFromNickname());
                            commentEntity.setToID(discoverResponse.getComment().get(position).getFromID());
                        } else {
                            Log.i("lx", "评论===============");
                            commentEntity.setToNickname("");
                            commentEntity.setToID("");
                        }

                        discoverResponse.getComment().add(commentEntity);
                        discoverAdapter.onAddComment(discoverResponse);

                        discoverResponses.clear();
                    }
                }
            });

        }
    }

    /**
     * Builds a display time such as "03月07日", a tab, then 上午 or 下午 and a 12-hour "hh:mm". For
     * example 14:05 on 7 March gives "03月07日\t下午02:05". The half-day label is picked from the
     * calendar's AM_PM field and written into the pattern as literal text.
     */
    private String getCurrentTime() {
        // 系统当前时间
        Date date = new Date(System.currentTimeMillis());
        GregorianCalendar ca = new GregorianCalendar();
        int am = ca.get(Calendar.AM_PM);
        String result = "";
        if (am == Calendar.AM) {
            result = "上午";
        } else if (am == Calendar.PM) {
            result = "下午";
        }
        return new SimpleDateFormat("MM月dd日" + "\t" + result + "hh:mm", Locale.CHINESE).format(date);
    }


    //评论框显示时按键先关闭评论框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // While the comment dialog is open, any key clears the typed text and closes the dialog,
        // and the event counts as handled so the activity does not also react to it.
        if (commentDialog != null && commentDialog.isShowing()) {
            etComment.getText().clear();
            commentDialog.dismiss();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onCommentThumb(final String disId, final TextView tvAddOne, final DiscoverResponse discoverResponse) {
        Trace.i("info", "点赞之前有   " + discoverResponse.getLike().size() + "个赞");
        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        map.put("id", disId);
        String url = "http://server.example/?g=newgenqar&m=discover&a=like";

        OkHttpClientManager.postAsyn(url, map, new OkHttpClientManager.ResultCallback<TypeResponse>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final TypeResponse response) {
                if (response.getCode().equals("0")) {

                    // The like is identified only by the current user's nickname, which is also
                    // what the removal branch compares against.
                    DiscoverResponse.LikeEntity like = new DiscoverResponse.LikeEntity();
                    like.setName(MyApplication.getUserResponse().getUser_nickname());
                    if (response.getType().equals("1")) {
                        tvAddOne.setText("+1");
                        discoverResponse.getLike().add(like);
                        discoverResponse.setLiked("1");
                        // The second argument to onThumb is 0 after adding a like and 1 after
                        // removing one.
                        discoverAdapter.onThumb(discoverResponse, 0);
                        Log.i("info", "dianzan " + discoverResponse.getLike().size());

                    } else if (response.getType().equals("2")) {
                        tvAddOne.setText("-1");
                        for (int i = 0; i < discoverResponse.getLike().size(); i++) {
                            DiscoverResponse.LikeEntity likeTemp = discoverResponse.getLike().get(i);
                            if (likeTemp.getName().equals(like.getName())) {
                                discoverResponse.getLike().remove(likeTemp);
                                discoverResponse.setLiked("0");
                            }
                        }
                        discoverAdapter.onThumb(discoverResponse, 1);
                        Log.i("info", "dianzan " + discoverResponse.getLike().size());
                    }
                    Trace.i("info", "点赞之后有   " + discoverResponse.getLike().size() + "个赞");
                    // The label is shown, animated, and hidden again 1000 ms later through a
                    // Handler made on this callback's thread.
                    tvAddOne.setVisibility(View.VISIBLE);
                    tvAddOne.startAnimation(animation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvAddOne.setVisibility(View.GONE);
                        }
                    }, 1000);


                }
            }
        });

    }

}
