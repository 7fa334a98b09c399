/*
 * Shows one user's circle posts, either the viewer's own or another person's chosen by the uid
 * extra, in a pull-to-refresh list that loads more pages as it scrolls. A refresh resets
 * currentPage to 1 and calls getMineCircleData, whose callback appends the page to the adapter and
 * uses the page size to decide whether more pages exist. The adapter calls back through
 * OnCommentEditListener for commenting, liking and deleting. Each of these posts to the server
 * and, on code "0", changes the CircleResponse in memory and tells the adapter, rather than
 * reloading the list. The comment dialog is built once and reused, and its listeners are set again
 * on every open so they act on the latest post.
 */
package com.jf.front.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.adapter.MineCircleAdapter;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.TypeResponse;
import com.jf.front.bean.response.CircleResponse;
import com.jf.front.bean.response.Code;
import com.jf.front.bean.response.DeleteMineCircleResponse;
import com.jf.front.bean.response.PLResponse;
import com.jf.front.bean.response.UserResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.DialogUtil;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.mylibrary.utils.TLog;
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

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 仅仅查看别人或者自己的朋友圈
 */
public class MineCircleActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, MineCircleAdapter.OnCommentEditListener {


    private BGARefreshLayout mRefreshLayout;
    private ListView mDataRv;
    private View layoutCommentEditor;


    /**
     * Owner of the circle being shown; set from the extras and sent as uid with each page request.
     */
    private String uid = "";
    private String nickname = "";
    /**
     * When true, the title reads as the viewer's own circle and the adapter is put in its
     * own-circle mode.
     */
    private boolean isMine = true;

    /**
     * Next page number to request; reset to 1 on refresh and incremented only after a full page of
     * 10 arrives.
     */
    private int currentPage = 1;
    private MineCircleAdapter circleAdapter;
    /**
     * Handed to the adapter at construction and again on each refresh.
     */
    private List<CircleResponse> responseList = new ArrayList<>();
    /**
     * Becomes false once a page shorter than 10, or an empty page, arrives; load-more then
     * declines further requests.
     */
    private boolean isLoadMore = true;
    private ImageLoaderHelper loaderHelper;
    private ImageLoader imageLoader;
    private MaterialDialog deleteDialog;

    @Override
    protected String setMyTitle() {
        return getString(R.string.mine_circle);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing isMine extra reads as false and replaces the field's true default; a missing
        // uid or nickname reads as null.
        uid = extras.getString("uid");
        nickname = extras.getString("nickname");
        isMine = extras.getBoolean("isMine");
    }

    private LayoutInflater layoutInflater;
    private Dialog commentDialog;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_circle;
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
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (isMine)
            tvTitle.setText("我的圈子");
        else
            tvTitle.setText(nickname + "的圈子");

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (ListView) findViewById(R.id.rv_recyclerview_data);
        layoutCommentEditor = findViewById(R.id.layoutCommentEditor);
        // The delegate must be set before beginRefreshing below, since refresh and load-more
        // events arrive through this activity's callbacks.
        mRefreshLayout.setDelegate(this);


        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);

        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Built over responseList; the activity registers itself as listener below, so comment,
        // like and delete actions come back here.
        circleAdapter = new MineCircleAdapter(this, responseList);
        if (isMine) {
            circleAdapter.setIsMineCircle(true);
        }

        circleAdapter.setOnCommentEditListener(this);
        mDataRv.setAdapter(circleAdapter);
        setNoNext();


        // Starts the first load: the layout calls onBGARefreshLayoutBeginRefreshing, which fetches
        // page 1.
        mRefreshLayout.beginRefreshing();
        // The animation that onCommentThumb plays on the +1 or -1 label.
        animation = AnimationUtils.loadAnimation(this, R.anim.nn);
        layoutInflater = LayoutInflater.from(this);

        imageLoader = ImageLoader.getInstance();
        loaderHelper = ImageLoaderHelper.getInstance(this);
    }

    private void getMineCircleData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        // myuid is the logged-in viewer, read from preferences, while uid is the circle owner.
        params.put("myuid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        params.put("page", "" + currentPage);
        OkHttpClientManager.postAsyn("http://circle.example/?g=newgenqar&m=me&a=circle",
                params, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        TLog.i("info", "获取到的数据集合-*----------Failed-");
                        // Both spinners are stopped on error and on success, because this one
                        // request serves both pull-to-refresh and load-more.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }

                    @Override
                    public void onResponse(String response) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        Log.i("lx", "pl  Comment   " + response);

                        Gson gson = new Gson();
                        // The response body is parsed as a JSON array of posts.
                        List<CircleResponse> circleResponses = gson.fromJson(response, new TypeToken<List<CircleResponse>>() {
                        }.getType());
                        // 10 is the page size that decides paging. For example, page 1 with 10
                        // posts moves currentPage to 2; if the next page then has 4 posts or none,
                        // isLoadMore becomes false and page 3 is never requested.
                        if (circleResponses.size() > 0) {
                            if (circleResponses.size() < 10) {
                                isLoadMore = false;
                            } else {
                                currentPage++;
                            }
                        } else {
                            isLoadMore = false;
                        }

                        // Appends rather than replaces, so the results build up across pages.
                        circleAdapter.addMoreData(circleResponses);

                    }

                });


    }

    @Override
    protected void nextActivity() {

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
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Paging state is reset before fetching, so the response is treated as page 1 and
        // load-more is enabled again.
        circleAdapter.setDatas(responseList);
        circleAdapter.notifyDataSetChanged();

        isLoadMore = true;
        currentPage = 1;
        getMineCircleData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false tells the layout that no load was started; true means getMineCircleData
        // will end loading in its callback.
        if (isLoadMore) {
            getMineCircleData();
            return true;
        } else {
            return false;
        }
    }


    /**
     * 0 or 1, set by the mine/guest choice rows in the comment dialog.
     */
    private int hideName = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the generated injector, which wires this activity's btnComment view to onClick();
        // that view must already be in the layout or the lookup fails.
        ButterKnife.inject(this);
    }

    /**
     * Receives clicks on the activity's own btnComment and does nothing. The comment dialog's
     * button is a separate view, wired in onCommentEdit.
     */
    @OnClick(R.id.btnComment)
    public void onClick() {
    }


    private Animation animation;
    /**
     * 用于回复评论的时候的头像昵称
     */
    private ImageView ivMinePhoto;
    /**
     * Views of the comment dialog, looked up when the dialog is first built and reused by later
     * opens.
     */
    private TextView tvMineNickName;
    private ImageView ivComment;
    private ImageView ivMineInfo;
    private ImageView ivGuestInfo;
    private EditText etComment;
    private Button btnComment;
    private View layoutGuest;

    /**
     * Opens the bottom comment dialog for a post. commentType 1 means a reply to the comment at
     * position in that post's comment list; any other value means a comment on the post itself.
     */
    @Override
    public void onCommentEdit(final CircleResponse circleResponse, final int position, final int commentType) {

        final UserResponse userResponse = MyApplication.getUserResponse();
        // The dialog and its views are created only on the first call, so anything set inside this
        // block, such as ivComment's image, is not refreshed on later opens.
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
                    // The two rows act as a radio choice: showing one check mark hides the other,
                    // and the choice is recorded in hideName.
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
                    hideName = 1;
                }
            });
            etComment = (EditText) view.findViewById(R.id.etComment);
            btnComment = (Button) view.findViewById(R.id.btnComment);
            ivComment = (ImageView) view.findViewById(R.id.ivComment);
            MyApplication.utilAsyncBitmap.get("http://circle.example/" + userResponse.getUser_pic_url(), ivComment);
            ivMinePhoto = (ImageView) view.findViewById(R.id.ivMinePhoto);
            tvMineNickName = (TextView) view.findViewById(R.id.tvMineNickName);

            // Docks the dialog at the bottom, full width and sized to its content, with the
            // popuStyle enter and exit animations.
            final Window window = commentDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.popuStyle);
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            commentDialog.setCanceledOnTouchOutside(true);

        }

        // A user whose nickname is the anonymous name gets a fixed drawable instead of a loaded
        // picture.
        if (userResponse.getUser_nickname().equals("匿名用户"))
            ivMinePhoto.setImageResource(R.drawable.niming_side);
        else
            imageLoader.displayImage("http://circle.example/" + userResponse.getUser_pic_url(), ivMinePhoto, loaderHelper.getDisplayOptions());
        // These listeners are set on every open: showing the dialog toggles the keyboard, and
        // dismissing it clears focus and hides the keyboard from etComment's window.
        commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 得到InputMethodManager的实例
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                etComment.clearFocus();
                // 隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 显示或者隐藏输入法
                imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
            }
        });
        tvMineNickName.setText(userResponse.getUser_nickname());
        // Set again on each open, so the click uses this call's post, position and commentType
        // rather than those from the first open.
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etComment.getText().toString();
                // Empty input only shows a toast and leaves the dialog open. Otherwise the dialog
                // closes, the comment is posted and the text is cleared for next time.
                if (CommonUtils.isEmpty(content)) {
                    ToastUtils.showToastShort("评论内容不能为空！");
                } else {
                    if (commentDialog != null && commentDialog.isShowing())
                        commentDialog.dismiss();
                    addComment(circleResponse, content, position, commentType);
                    etComment.getText().clear();
                }
            }
        });
        // The guest section is hidden every time the dialog opens.
        layoutGuest.setVisibility(View.GONE);
        commentDialog.show();
        // Puts the cursor in the input so typing can start at once.
        etComment.requestFocus();

    }

    /**
     * Posts a comment or reply and, on success, appends a matching PLResponse to the post in
     * memory instead of reloading the list.
     */
    private void addComment(final CircleResponse circleResponse, final String content, final int position, final int commentType) {
        final UserResponse userResponse = MyApplication.getUserResponse();
        String post_id = circleResponse.getId();
        String p_uid = circleResponse.getUid();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("post_id", post_id);
        // For a reply, to_uid is the author of the comment at position; a top-level comment sends
        // an empty to_uid.
        if (commentType == 1) {
            params.put("to_uid", circleResponse.getComment().get(position).getFromID());
        } else {
            params.put("to_uid", "");
        }
        params.put("uid", userResponse.getUid());
        params.put("hidename", "0");
        params.put("content", content);


        String url = "http://circle.example/?g=newgenqar&m=discover&a=comment_add";
        OkHttpClientManager.postAsyn(url, params, new OkHttpClientManager.ResultCallback<Code>() {


            // A failed request changes nothing locally and shows no message.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Code code) {
                // "0" is the success code. The new entry copies the current user's id, nickname
                // and picture, the typed text and a local timestamp.
                if (code.getCode().equals("0")) {
                    PLResponse commentEntity = new PLResponse();
                    commentEntity.setFromID(userResponse.getUid());
                    commentEntity.setFromNickname(userResponse.getUser_nickname());
                    commentEntity.setFromPic(userResponse.getUser_pic_url());
                    commentEntity.setPl_content_news(content);
                    commentEntity.setReplies_time(getCurrentTime());
                    // The reply target fields match to_uid: the replied comment's author for
                    // commentType 1, empty strings otherwise.
                    if (commentType == 1) {
                        Log.i("lx", "回复===============");
                        commentEntity.setToNickname(circleResponse.getComment().get(position).getFromNickname());
                        commentEntity.setToID(circleResponse.getComment().get(position).getFromID());
                    } else {
                        Log.i("lx", "评论===============");
                        commentEntity.setToNickname("");
                        commentEntity.setToID("");
                    }
                    // Changes the post object the adapter already holds, then asks the adapter to
                    // redraw it.
                    circleResponse.getComment().add(commentEntity);
                    circleAdapter.onAddComment(circleResponse);
                    responseList.clear();

                }
            }

        });
    }

    /**
     * Formats the current time as month and day, a tab, the Chinese word for morning or afternoon,
     * then 12-hour time. For example, 2:05 PM on 7 March gives "03月07日\t下午02:05".
     */
    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {

        long date = System.currentTimeMillis();

        Date dt = new Date(date);
        GregorianCalendar gc = new GregorianCalendar();
        String amPmText = "";
        // The AM/PM word is chosen here and placed in the pattern as literal text; Chinese
        // characters are not pattern letters, so SimpleDateFormat copies them unchanged.
        int ampm = gc.get(Calendar.AM_PM);
        if (ampm == Calendar.AM) {
            amPmText = "上午";
        } else if (ampm == Calendar.PM) {
            amPmText = "下午";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日" + "\t" + amPmText + "hh:mm", Locale.CHINESE);

        return sdf.format(dt);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes layoutCommentEditor if it is showing, and only finishes the activity
        // when it is not. The key is consumed in both cases, and other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (layoutCommentEditor.getVisibility() == View.VISIBLE)
                layoutCommentEditor.setVisibility(View.GONE);
            else
                finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends a like toggle for circleId. The server's type says which way it went, "1" for liked
     * and "2" for unliked, and the post's like list is updated to match.
     */
    @Override
    public void onCommentThumb(String circleId, final TextView tvAddOne, final CircleResponse circleResponse) {

        Trace.i("info", "点赞之前有   " + circleResponse.getLike().size() + "个赞");
        Map<String, String> params = new HashMap<>();
        String loginUid = PreferenceUtil.readString("com.jf.front.user.loginuid");
        params.put("uid", loginUid);
        params.put("id", circleId);

        OkHttpClientManager.postAsyn("http://circle.example/?g=newgenqar&m=discover&a=like", params, new OkHttpClientManager.ResultCallback<TypeResponse>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(TypeResponse typeResponse) {
                if (typeResponse.getCode().equals("0")) {
                    // Likes are matched by nickname, so the entry carries only the current user's
                    // nickname.
                    CircleResponse.LikeEntity likeEntity = new CircleResponse.LikeEntity();
                    likeEntity.setName(MyApplication.getUserResponse().getUser_nickname());
                    if (typeResponse.getType().equals("1")) {//点赞

                        tvAddOne.setText("+1");
                        circleResponse.getLike().add(likeEntity);
                        circleResponse.setLiked("1");
                        // The second argument tells the adapter which change happened: 0 after a
                        // like, 1 after an unlike.
                        circleAdapter.onThumb(circleResponse, 0);
                        Log.i("lx", "dianzan " + circleResponse.getLike().size());

                    } else if (typeResponse.getType().equals("2")) {
                        tvAddOne.setText("-1");
                        // Removes like entries whose name equals the current user's nickname and
                        // marks the post as unliked.
                        for (int i = 0; i < circleResponse.getLike().size(); i++) {
                            CircleResponse.LikeEntity like = circleResponse.getLike().get(i);
                            if (like.getName().equals(likeEntity.getName())) {
                                circleResponse.getLike().remove(like);
                                circleResponse.setLiked("0");
                            }
                        }
                        circleAdapter.onThumb(circleResponse, 1);
                        Log.i("info", "dianzan " + circleResponse.getLike().size());
                    }
                    Trace.i("info", "点赞之后有   " + circleResponse.getLike().size() + "个赞");


                    // The +1 or -1 label is shown, animated, and hidden again 1000 ms later.
                    tvAddOne.setVisibility(View.VISIBLE);
                    tvAddOne.startAnimation(animation);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            tvAddOne.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            }

        });

    }

    /**
     * Created on the first delete and made non-cancelable, so the user cannot dismiss it while the
     * request runs.
     */
    private Dialog loadingDialog;

    @Override
    public void onDeleteMineCircle(final String id, final int position) {

        // A new confirmation dialog is built on each call and replaces the previous one in
        // deleteDialog.
        deleteDialog = new MaterialDialog(MineCircleActivity.this);
        deleteDialog.setTitle("提示");
        deleteDialog.setMessage("确定删除这条动态吗?");
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (loadingDialog == null) {
                    loadingDialog = DialogUtil.createLoadingDialog(MineCircleActivity.this);
                    loadingDialog.setCancelable(false);
                }
                loadingDialog.show();

                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                OkHttpClientManager.postAsyn("http://circle.example/?g=newgenqar&m=circle&a=delete_circle",
                        params, new OkHttpClientManager.ResultCallback<DeleteMineCircleResponse>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                if (loadingDialog != null && loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                            }

                            @Override
                            public void onResponse(DeleteMineCircleResponse response) {
                                // The loading dialog is closed on both outcomes before the result
                                // is checked.
                                if (loadingDialog != null && loadingDialog.isShowing())
                                    loadingDialog.dismiss();

                                // On code "0", the row at position is removed from the adapter. A
                                // local broadcast with action ".fragment.update.mine.circle" is
                                // then sent for any receivers registered for that action.
                                if (response.getCode().equals("0")) {
                                    circleAdapter.remove(position);
                                    Intent intent = new Intent();
                                    intent.setAction(".fragment.update.mine.circle");
                                    LocalBroadcastManager.getInstance(MineCircleActivity.this).sendBroadcast(intent);
                                }

                            }

                        });
                // The confirmation closes right after the request is sent; the callback handles
                // the outcome.
                deleteDialog.dismiss();
            }
        });

        deleteDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }


}
