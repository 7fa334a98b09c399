/*
 * Shows another user's profile as a stack of header views inside one ListView: avatar and cover,
 * counts of moments, friends and photos, a photo preview grid, a skill list, contact details and a
 * recommended-user card. initViewsAndEvents builds those headers first and then fires four
 * independent async POST requests (profile, album, counts with skills, recommendation) whose
 * callbacks fill the views in whatever order they return. The profile response is kept in
 * userInfoResponse for later taps. Friend status comes from the app-wide cached group list and
 * switches the bottom button between adding a friend through FriendCheckActivity and deleting one
 * after a confirm dialog, which also updates that cache. Most taps are dispatched in onClick by
 * view id, opening chat, photo viewers, the album, the moment list or another profile.
 */
package com.jf.front.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.adapter.MineCircleAdapter;
import com.jf.front.activity.adapter.MineGridAdapter;
import com.jf.front.activity.adapter.SkillAdapter;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.Friend;
import com.jf.front.bean.response.CircleResponse;
import com.jf.front.bean.response.Code;
import com.jf.front.bean.response.FriendGroupResponse;
import com.jf.front.bean.response.FriendResponse;
import com.jf.front.bean.response.MineMoment;
import com.jf.front.bean.response.PhotoResponse;
import com.jf.front.bean.response.UserInfoResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.mylibrary.widgets.HnitDialog;
import com.jf.front.util.HttpDialogUtil;
import com.jf.front.util.ImageLoaderHelper;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.jf.front.widget.MineGridView;
import com.jf.front.widget.MineListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

public class FriendInfoActivity extends BaseActivity {

    /**
     * Extra key under which callers pass the uid of the profile to show; getBundleExtras reads it
     * and the layout_emo tap reuses it to open another profile.
     */
    public static final String KEY_FRIEND_TAG = "com.jf.front.activity.FriendInfoActivity.tag";
    LinearLayout layout_emo;
    private View headerPhotoView;
    private ListView lvFriendInfo;
    private View headerTypeView;
    private TextView tvUserNickName;
    private ImageView ivUserCircle_cover;
    private TextView mTvUserSdf;
    private TextView mTvUserPhone;
    private TextView mTvUserCompany;
    private TextView mTvUserServiceTime;
    private TextView mTvUserCity;
    private ImageView ivUserCall;
    private View headerGridView;
    private ImageView ivUserPhoto;
    private MineGridView mineGridView;
    private MineGridAdapter mineGridAdapter;
    private View layoutMinePhotos;
    private TextView tvMineMoment;
    private TextView tvMineFriend;
    private TextView tvMinePhotoCount;
    private TextView tvSetting;
    private String uid;
    private ImageLoader imageLoader;
    private LayoutInflater layoutInflater;
    private ImageLoaderHelper loaderHelper;
    private MineCircleAdapter circleAdapter;
    /**
     * Request code passed with the album launch from the photos row.
     */
    private final int REQUESTCODE_PHOTOS = 44034;
    private LinearLayout layout_user_header;
    /**
     * Profile from getUserInfoBg; it stays null until that request succeeds, and the send-message
     * and moments taps do nothing while it is null.
     */
    private UserInfoResponse userInfoResponse;
    private TextView tvdistance;
    private TextView tvtime;
    private LinearLayout viewSex_layout;
    private ImageView ivFriendSex_sex;
    private TextView tvNeadPeopleAge_age;
    private TextView tvUserProduct;
    private TextView tvUserNeed;
    private MaterialDialog builder;
    private View linearLayout4;
    private MaterialDialog telBuilder;
    private View headerSkillView;
    private Button btn_skill_publish;
    private MineListView listview_skill;
    /**
     * Skills shown by skillAdapter; getUserMoment replaces this reference with the server list,
     * and the skill item click indexes into whatever list it holds at click time.
     */
    private List<MineMoment.SkillEntity> skilllists = new ArrayList<MineMoment.SkillEntity>();
    private SkillAdapter skillAdapter;
    private TextView tv_skill_lookmore;
    /**
     * Passed into SkillAdapter when it is built; starts true and becomes false once "look more" is
     * tapped, after which the adapter is rebuilt.
     */
    private boolean isShowOnly = true;
    private boolean isOnClick = true;

    /**
     * Filled by ButterKnife.inject in onCreate through FriendInfoActivity$$ViewInjector; the label
     * flips between add-friend and delete-friend text.
     */
    @InjectView(R.id.tvAddFriend)
    TextView tvAddFriend;
    @InjectView(R.id.ivMakeFriend)
    ImageView ivMakeFriend;

    /**
     * Backing list for circleAdapter, the adapter of the ListView below all the header views.
     */
    private List<CircleResponse> responseList = new ArrayList<>();

    /**
     * Set by the group scan in initViewsAndEvents and cleared after a successful delete; decides
     * what the bottom friend button does.
     */
    private boolean isMineFriend = false;//是否是我的好友
    private HnitDialog hnitDialog;

    private LinearLayout layout_skill_all;
    private View layout_line;

    //捷径选择
    LinearLayout viewSex;
    TextView tvNeadPeopleAge;
    TextView tv_skilltitle;
    TextView tv_skillcount;
    TextView tv_skilldesc;
    TextView tv_skillcontent;
    LinearLayout layoutMineChoose;
    ImageView ivNeadPeoplePhoto;
    TextView tvNeadPeopleNickName;
    ImageView ivFriendSex;
    LinearLayout linearLayout3;



    private View headerInfoView;


    private View headerMineChoose;
    /**
     * Read from the extras; false when the caller omits it, since Bundle.getBoolean defaults to
     * false.
     */
    private boolean isFromChat;
    /**
     * nickName and pic are filled on the send-message tap, distancestr after the profile loads;
     * all three are forwarded to SkillDetailActivity on a skill tap and stay null until then.
     */
    String nickName, pic, distancestr;
    /**
     * Preview grid data: at most the first four album URLs, while minePhotos holds all of them.
     */
    private ArrayList<String> photos = new ArrayList<String>();
    /**
     * Full-size avatar URL from the profile; the avatar tap opens the viewer only when this is
     * non-empty.
     */
    private String currentUserPhoto = "";

    @Override
    protected void nextActivity() {

    }

    @Override
    protected String setMyTitle() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // uid keys every request this screen sends and is compared with the logged-in uid in
        // bindViews.
        uid = extras.getString(KEY_FRIEND_TAG);
        isFromChat = extras.getBoolean("isFromChat");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_firend_info;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the two @InjectView fields; the content view must already be set, otherwise the
        // required-view lookup throws.
        ButterKnife.inject(this);
    }

    /**
     * Fetches the recommendation card for this uid and hands it to setMineChooseInfo; errors are
     * ignored, so the card keeps its layout defaults.
     */
    private void getUserChoose(){
        Map<String,String> params = new HashMap<>();
        params.put("uid",uid);
        OkHttpClientManager.postAsyn("http://app.example/?g=newgenqar&m=me&a=recommend",
                params, new OkHttpClientManager.ResultCallback<Friend>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Friend response) {
                        Log.i("lx","name = "+response.getUser_nickname());
                        setMineChooseInfo(response);
                    }
                });
    }

    private Animation pushOutAnimation;
    private String friend_uid;
    /**
     * bindViews must run first: it inflates every header with layoutInflater and creates
     * imageLoader and loaderHelper, which the profile and recommendation callbacks dereference, so
     * the requests go out only after those exist.
     */
    @Override
    protected void initViewsAndEvents() {
        layoutInflater = LayoutInflater.from(this);
        bindViews();
        getUserInfoBg();
        getPhotos();
        setNoNext();
        getUserMoment();
        getUserChoose();
        // Exit animation used by hideMineEmo when the recommendation comes back without an id.
        pushOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_out);

        // Scans every member of every cached friend group; a member whose id equals uid marks this
        // profile as a friend and turns the bottom button into delete, e.g. uid "42" listed in any
        // group gives the delete text and icon. The loop does not stop at the first hit.
        List<FriendGroupResponse> groupResponses = MyApplication.getGroupResponseList();
        for(FriendGroupResponse response : groupResponses){
            List<FriendResponse> friendResponses = response.getMembers();
            for(int i = 0;i < friendResponses.size();i++){
                FriendResponse friendResponse = friendResponses.get(i);
                if(friendResponse.getId().equals(uid)){
                    isMineFriend = true;
                    tvAddFriend.setText(R.string.delete_friend);
                    ivMakeFriend.setImageResource(R.drawable.iconfront_delfriend);
                }
            }
        }
    }

    /**
     * Looks up the recommendation card's widgets inside the given header view; linearLayout3 is
     * hidden up front and only layout_emo gets a click handler, which opens that user's profile.
     */
    private void initChooseView(View v){
        ivNeadPeoplePhoto = (ImageView)v.findViewById(R.id.ivNeadPeoplePhoto);
        tvNeadPeopleNickName = (TextView)v.findViewById(R.id.tvNeadPeopleNickName);
        linearLayout3 = (LinearLayout)v.findViewById(R.id.linearLayout3);
        linearLayout3.setVisibility(View.GONE);
        ivFriendSex = (ImageView)v.findViewById(R.id.ivFriendSex);
        tvNeadPeopleAge = (TextView)v.findViewById(R.id.tvNeadPeopleAge);
        layout_emo = (LinearLayout)v.findViewById(R.id.layout_emo);
        layout_emo.setOnClickListener(this);
        viewSex = (LinearLayout)v.findViewById(R.id.viewSex);
        tv_skilltitle = (TextView)v.findViewById(R.id.tv_skilltitle);
        tv_skillcontent = (TextView)v.findViewById(R.id.tv_skillcontent);
        tv_skillcount = (TextView)v.findViewById(R.id.tv_skillcount);
        tv_skilldesc = (TextView)v.findViewById(R.id.tv_skilldesc);
        layoutMineChoose = (LinearLayout)v.findViewById(R.id.layoutMineChoose);
    }

    /**
     * friend_uid is stored even when empty, and the layout_emo tap sends whatever it holds. An
     * empty id removes the card through hideMineEmo; otherwise each field falls back to
     * placeholder text when the server sent none.
     */
    private void setMineChooseInfo(Friend friend){
        friend_uid = friend.getID();
        if(CommonUtils.isEmpty(friend.getID())){
            hideMineEmo();
        }else{
            imageLoader.displayImage("http://app.example/"+friend.getUser_pic_url()
                    ,ivNeadPeoplePhoto, loaderHelper.getDisplayOptions(5));
            tvNeadPeopleNickName.setText(friend.getUser_nickname());
            // Sex code: empty, "1" or "0" gives male styling and "2" female; any other number
            // leaves viewSex as the layout had it, and non-numeric text makes Integer.parseInt
            // throw NumberFormatException.
            if(CommonUtils.isEmpty(friend.getUser_sex()) || Integer.parseInt(friend.getUser_sex()) == 1
                    || "0".equals(friend.getUser_sex())){
                viewSex.setBackgroundResource(R.drawable.bg_sex_m);
                viewSex.setVisibility(View.VISIBLE);
                ivFriendSex.setImageResource(R.drawable.nan_22);
            }else if(Integer.parseInt(friend.getUser_sex()) == 2){
                viewSex.setBackgroundResource(R.drawable.bg_sex_w);
                ivFriendSex.setImageResource(R.drawable.nv_22);
                viewSex.setVisibility(View.VISIBLE);
            }
            // Age falls back to an ellipsis when blank.
            if("".equals(friend.getUser_age()) || CommonUtils.isEmpty(friend.getUser_age())){
                tvNeadPeopleAge.setText("...");
            }else{
                tvNeadPeopleAge.setText(friend.getUser_age());
            }
            if(CommonUtils.isEmpty(friend.getHighlight_content())){
                tv_skillcontent.setText("没有任何特长!");
            }else{
                tv_skillcontent.setText(friend.getHighlight_content());
            }
            // The count label shows only when the count is not empty, "0" or "1"; for example "3"
            // shows 等3项技能.
            if(CommonUtils.isEmpty(friend.getSkill_count())){
                tv_skillcount.setVisibility(View.GONE);
            }else if("0".equals(friend.getSkill_count())){
                tv_skillcount.setVisibility(View.GONE);
            }else if("1".equals(friend.getSkill_count())){
                tv_skillcount.setVisibility(View.GONE);
            }else{
                tv_skillcount.setVisibility(View.VISIBLE);
                tv_skillcount.setText("等"+friend.getSkill_count()+"项技能");
            }
            if(CommonUtils.isEmpty(friend.getSign_words())){
                tv_skilldesc.setText("没有个人描述！");
            }else{
                tv_skilldesc.setText(friend.getSign_words());
            }
            if(CommonUtils.isEmpty(friend.getHighlight_title())){
                tv_skilltitle.setText("技能：");
            }else{
                // Title gets a trailing full-width colon; an empty title uses the default label.
                tv_skilltitle.setText(friend.getHighlight_title()+"：");
            }
        }
    }

    /**
     * Plays the push-out animation on the card and detaches the recommendation header from
     * lvFriendInfo when the animation starts, not when it ends; the listener is attached right
     * after startAnimation, which is still before the first frame runs.
     */
    private void hideMineEmo(){
        layoutMineChoose.startAnimation(pushOutAnimation);
        pushOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                lvFriendInfo.removeHeaderView(headerMineChoose);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Inflates the six header views, wires their children, and adds them to lvFriendInfo in a
     * fixed order (avatar, counts, photo grid, skills, contact info, recommendation) before
     * setting the adapter.
     */
    private void bindViews() {

        lvFriendInfo = (ListView) findViewById(R.id.lvFriendInfo);
        headerPhotoView = layoutInflater.inflate(R.layout.layout_user_header, null);
        headerTypeView = layoutInflater.inflate(R.layout.layout_usercenter_type, null);
        headerGridView = layoutInflater.inflate(R.layout.layout_gridview, null);
        headerSkillView = layoutInflater.inflate(R.layout.layout_skill, null);
        headerInfoView = layoutInflater.inflate(R.layout.layout_usercenter_userinfo, null);
        headerMineChoose = layoutInflater.inflate(R.layout.layout_choose, null);
        // The card's widgets must be looked up here before anything calls setMineChooseInfo or
        // hideMineEmo.
        initChooseView(headerMineChoose);

        ivUserPhoto = (ImageView) headerPhotoView.findViewById(R.id.ivUserPhoto);
        setClickView(ivUserPhoto);
        tvUserNickName = (TextView) headerPhotoView.findViewById(R.id.tvUserNickName);
        ivUserCircle_cover = (ImageView) headerPhotoView.findViewById(R.id.tvUserCircle_cover);
        tvNeadPeopleAge_age = (TextView) headerPhotoView.findViewById(R.id.tvNeadPeopleAge_age);
        ivFriendSex_sex = (ImageView) headerPhotoView.findViewById(R.id.ivFriendSex_sex);
        viewSex_layout = (LinearLayout) headerPhotoView.findViewById(R.id.viewSex_layout);
        tvdistance = (TextView) headerPhotoView.findViewById(R.id.tvdistance);
        tvtime = (TextView) headerPhotoView.findViewById(R.id.tvtime);
        layout_user_header = (LinearLayout) headerPhotoView.findViewById(R.id.layout_user_header);
        layout_user_header.setVisibility(View.VISIBLE);

        mTvUserSdf = (TextView) headerTypeView.findViewById(R.id.tvUserSdf);
        mTvUserPhone = (TextView) headerInfoView.findViewById(R.id.tvUserPhone);
        mTvUserCompany = (TextView) headerInfoView.findViewById(R.id.tvUserCompany);
        mTvUserServiceTime = (TextView) headerInfoView.findViewById(R.id.tvUserServiceTime);
        tvUserNeed = (TextView) headerInfoView.findViewById(R.id.tvUserNeed);
        tvUserProduct = (TextView) headerInfoView.findViewById(R.id.tvUserProduct);

        tvMinePhotoCount = (TextView) headerTypeView.findViewById(R.id.tvMinePhotoCount);
        View layoutMineDynamic = headerTypeView.findViewById(R.id.layoutMineDynamic);
        setClickView(layoutMineDynamic);

        mTvUserCity = (TextView) headerInfoView.findViewById(R.id.tvUserCity);
        ivUserCall = (ImageView) headerInfoView.findViewById(R.id.ivUserCall);
        setClickView(ivUserCall);

        layout_skill_all = (LinearLayout) headerSkillView.findViewById(R.id.layout_skill_all);
        listview_skill = (MineListView) headerSkillView.findViewById(R.id.listview_skill);
        btn_skill_publish = (Button) headerSkillView.findViewById(R.id.btn_skill_publish);
        btn_skill_publish.setVisibility(View.GONE);
        layout_line = headerSkillView.findViewById(R.id.layout_line);
        tv_skill_lookmore = (TextView) headerSkillView.findViewById(R.id.tv_skill_lookmore);

        // The "look more" tap goes through onClick, which rebuilds the skill adapter.
        tv_skill_lookmore.setOnClickListener(this);
        // Builds the first skill adapter over the current, still empty skilllists with isShowOnly
        // true.
        getAdapter_skill();

        layoutMinePhotos = headerTypeView.findViewById(R.id.layoutMinePhotos);
        setClickView(layoutMinePhotos);
        tvMineMoment = (TextView) headerTypeView.findViewById(R.id.tvMineMoment);
        tvMineFriend = (TextView) headerTypeView.findViewById(R.id.tvMineFriend);
        tvMinePhotoCount = (TextView) headerTypeView.findViewById(R.id.tvMinePhotoCount);

        mineGridView = (MineGridView) headerGridView.findViewById(R.id.gvMinePhoto);
        // The grid adapter starts over the photos list, which getPhotos later fills with up to
        // four URLs.
        mineGridAdapter = new MineGridAdapter(this, photos);
        mineGridView.setAdapter(mineGridAdapter);
        mineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the picture viewer on the tapped preview; only the preview URLs (at most
                // four) are passed, with the tapped position as the starting page.
                if (photos != null && photos.size() > 0) {
                    Intent intent = new Intent(FriendInfoActivity.this, ViewPicAvtivity.class);
                    intent.putStringArrayListExtra("genqianer.ui.photocheck.pageCount", photos);
                    intent.putExtra("genqianer.ui.photocheck.page.item", position);
                    startActivity(intent);
                }
            }
        });
        setClickView(layoutMinePhotos);


        // Header order here is the on-screen order; hideMineEmo later removes only
        // headerMineChoose.
        lvFriendInfo.addHeaderView(headerPhotoView);
        lvFriendInfo.addHeaderView(headerTypeView);
        lvFriendInfo.addHeaderView(headerGridView);
        lvFriendInfo.addHeaderView(headerSkillView);
        lvFriendInfo.addHeaderView(headerInfoView);
        lvFriendInfo.addHeaderView(headerMineChoose);

        circleAdapter = new MineCircleAdapter(this,responseList);
        // Headers are added before setAdapter, which older Android releases require.
        lvFriendInfo.setAdapter(circleAdapter);

        findViewById(R.id.layoutSemdMsg).setOnClickListener(this);
        findViewById(R.id.layoutSeMakeFriend).setOnClickListener(this);
        imageLoader = ImageLoader.getInstance();
        loaderHelper = ImageLoaderHelper.getInstance(this);
        linearLayout4 = findViewById(R.id.linearLayout4);
        // linearLayout4 is hidden only when arriving from chat and the profile belongs to the
        // logged-in user, compared against the uid stored in preferences.
        if (isFromChat) {
            if (uid.equals(PreferenceUtil.readString("com.jf.front.user.loginuid"))) {
                linearLayout4.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Creates a fresh SkillAdapter over skilllists with the current isShowOnly value and installs
     * it; called once at setup and again after "look more".
     */
    private void getAdapter_skill() {
        skillAdapter = new SkillAdapter(this, skilllists, isShowOnly);
        listview_skill.setAdapter(skillAdapter);
        listview_skill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every field of the tapped skill plus this profile's chat data goes to
                // SkillDetailActivity, tagged with type friendinfo; nickName and pic are only set
                // by an earlier send-message tap and may be null here.
                Bundle bundle = new Bundle();
                bundle.putString("id", skilllists.get(position).getId());
                bundle.putString("skill", skilllists.get(position).getName());
                bundle.putString("pic", skilllists.get(position).getUrl());
                bundle.putString("price", skilllists.get(position).getPrice());
                bundle.putString("describe", skilllists.get(position).getDesc());
                bundle.putString("look", skilllists.get(position).getViews());
                bundle.putString("type", "friendinfo");
                bundle.putString("nickName", nickName);
                bundle.putString("pic_chat", pic);
                bundle.putString("distancestr", distancestr);
                bundle.putBoolean("isFromChat", isFromChat);
                bundle.putString("uid", uid);

                readyGo(SkillDetailActivity.class, bundle);
            }
        });

    }

    /**
     * Builds a confirm dialog showing the number; confirm dismisses it before calling, while
     * cancel or an outside touch just closes it. The dialog is kept in telBuilder so the button
     * handlers can dismiss it.
     */
    private void showTelDialog(final String tel) {
        telBuilder = new MaterialDialog(this);
        telBuilder.setTitle("是否拨打？");
        telBuilder.setMessage(tel);
        telBuilder.setCanceledOnTouchOutside(true);
        telBuilder.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telBuilder.dismiss();
                call(tel);
            }
        });
        telBuilder.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                telBuilder.dismiss();
            }
        });
        telBuilder.show();
    }

    /**
     * ACTION_CALL places the call directly rather than opening the dialer and needs the CALL_PHONE
     * permission; the number is appended to a tel: URI unchanged.
     */
    private void call(String tel) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every id, then the switch handles this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layoutSemdMsg:
                //发送消息
                if (userInfoResponse != null) {

                    nickName = userInfoResponse.getUser_nickname();
                    pic = userInfoResponse.getUser_pic_thumb();
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", uid);
                    bundle.putString("userNickName", nickName);
                    bundle.putString("userPhoto", pic);
                    bundle.putString("userdistance", "距离您" + distancestr);
                    // When opened from chat the screen just finishes and returns to the previous
                    // screen instead of starting another ChatActivity.
                    if (isFromChat) {
                        finish();
                    } else {
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.layoutSeMakeFriend:
                // Friend: ask for confirmation, delete on confirm, and return so addFriend is
                // skipped. Not a friend: go straight to FriendCheckActivity.
                if(isMineFriend){
                    builder = new MaterialDialog(this);
                    builder.setTitle("提示：");
                    builder.setMessage("确定删除该好友么？");
                    builder.setCanceledOnTouchOutside(true);
                    builder.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteThisFriend();
                            builder.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                    builder.show();
                    return;
                }
                addFriend();
                break;
            case R.id.ivUserPhoto:
                // Wraps the single full-size avatar URL in a one-item list and opens the viewer at
                // page 0.
                if (!CommonUtils.isEmpty(currentUserPhoto)) {
                    ArrayList<String> photos = new ArrayList<String>();
                    photos.add(currentUserPhoto);
                    Intent intent = new Intent(FriendInfoActivity.this, ViewPicAvtivity.class);
                    intent.putExtra("genqianer.ui.photocheck.pageCount", photos);
                    intent.putExtra("genqianer.ui.photocheck.page.item", 0);
                    startActivity(intent);
                }
                break;

            case R.id.tv_skill_lookmore: {
                // Switches the skill list to full mode: hides the link and divider, rebuilds the
                // adapter with isShowOnly false, and notifies it.
                isShowOnly = false;
                tv_skill_lookmore.setVisibility(View.GONE);
                layout_line.setVisibility(View.GONE);
                getAdapter_skill();
                skillAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.layoutMinePhotos: {
                // A count of "0" shows a toast; otherwise all album URLs in minePhotos go to
                // MyPhotosActivity with this uid. The count text may come from either the album or
                // the counts request, whichever answered last.
                if (tvMinePhotoCount.getText().equals("0")) {
                    ToastUtils.showToastShort("该好友还没发表任何照片！");
                    break;
                } else {
                    Bundle bundle_photo = new Bundle();
                    bundle_photo.putString("type", "otherphotos");
                    bundle_photo.putStringArrayList("minePhotos", minePhotos);
                    bundle_photo.putString("photo_uid", uid);
                    readyGoForResult(MyPhotosActivity.class, REQUESTCODE_PHOTOS, bundle_photo);

                }
            }
            break;
            case R.id.layoutMineDynamic: {
                // Zero moments shows a toast; otherwise, once the profile is loaded, opens
                // MineCircleActivity for this uid as someone else's moments.
                if (tvMineMoment.getText().equals("0")) {
                    ToastUtils.showToastShort("该好友还没发表任何动态！");
                    break;
                } else if (userInfoResponse != null) {
                    Bundle bundle_moment = new Bundle();
                    bundle_moment.putString("uid", uid);
                    bundle_moment.putBoolean("isMine", false);
                    bundle_moment.putString("nickname",userInfoResponse.getUser_nickname());
                    readyGo(MineCircleActivity.class, bundle_moment);

                }
            }
            break;
            case R.id.layout_emo: {

                // Opens the recommended user's profile in this same activity class; with
                // FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task, everything
                // above that instance is cleared.
                Intent intent_emo = new Intent(this, FriendInfoActivity.class);
                intent_emo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent_emo.putExtra(KEY_FRIEND_TAG, friend_uid);
                startActivity(intent_emo);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Loads the moment, friend and photo counts plus the skill list in one response. More than two
     * skills reveals the look-more link and divider, e.g. 3 skills shows it and 2 hide it; zero
     * skills hides the whole skill section. Errors leave the views unchanged.
     */
    private void getUserMoment() {
        Map<String,String> params = new HashMap<>();

        params.put("uid",uid);
        OkHttpClientManager.postAsyn("http://app.example/?g=newgenqar&m=me&a=momentnum", params, new OkHttpClientManager.ResultCallback<MineMoment>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(MineMoment response) {
                tvMineMoment.setText(response.getMoment());
                tvMineFriend.setText(response.getFriend());
                tvMinePhotoCount.setText(response.getPicture());
                // The field now points at the server list, so later item clicks and a look-more
                // rebuild use it, while the existing adapter receives the same skills through
                // addMoreData.
                skilllists = response.getSkill();
                if(response.getSkill().size() > 2){
                    tv_skill_lookmore.setVisibility(View.VISIBLE);
                    layout_line.setVisibility(View.VISIBLE);
                }else{
                    tv_skill_lookmore.setVisibility(View.GONE);
                    layout_line.setVisibility(View.GONE);
                }
                Trace.i("lx","我的技能--------"+response.getSkill().size());

                if(response.getSkill().size() > 0){
                    skillAdapter.addMoreData(response.getSkill());
                }else{
                    layout_skill_all.setVisibility(View.GONE);
                }
            }
        });
    }



    /**
     * Sends the logged-in uid and this uid; the progress dialog is shown first and dismissed on
     * both error and response. Code "0" counts as success: the button turns back into add friend,
     * isMineFriend is cleared and uid is dropped from the cached groups, which are written back to
     * MyApplication. Any other code only closes the dialog.
     */
    private void deleteThisFriend(){
        HttpDialogUtil.showDialog(this);
        Map<String,String> param = new HashMap<String, String>();

        param.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        param.put("to_uid",uid);
        OkHttpClientManager.postAsyn("http://app.example/?g=newgenqar&m=indexfriends&a=deletefriend", param, new OkHttpClientManager.ResultCallback<Code>() {


            @Override

            public void onError(Request request, Exception e) {
                HttpDialogUtil.dismissDialog();

            }


            @Override
            public void onResponse(Code response) {

                HttpDialogUtil.dismissDialog();
                if(response.getCode().equals("0")){
                    tvAddFriend.setText("加好友");
                    ivMakeFriend.setImageResource(R.drawable.iconfont_add1);
                    ToastUtils.showToastShort("删除好友成功");
                    isMineFriend = false;
                    List<FriendGroupResponse> groupResponses = MyApplication.getGroupResponseList();
                    for(FriendGroupResponse groupResponse : groupResponses){
                        List<FriendResponse> friendResponses = groupResponse.getMembers();
                        for(int i = 0;i < friendResponses.size();i++){
                            FriendResponse friendResponse = friendResponses.get(i);
                            if(friendResponse.getId().equals(uid)){
                                friendResponses.remove(friendResponse);
                            }
                        }
                    }
                    MyApplication.setGroupResponseList(groupResponses);
                }
            }


        });

    }


    /**
     * The target uid goes to FriendCheckActivity under its add.touid key; isMineFriend is not
     * changed here.
     */
    private void addFriend(){
        Bundle bundle = new Bundle();
        bundle.putString(".FriendCheckActivity.add.touid", uid);
        readyGo(FriendCheckActivity.class, bundle);
    }


    /**
     * Every album URL, for the album screen; entries are appended on each album response.
     */
    private ArrayList<String> minePhotos = new ArrayList<>();
    /**
     * Fetches the album; the count label gets the full size while the grid previews at most four,
     * e.g. 7 photos give "7" and four thumbnails, 2 photos give two. An empty album hides the
     * grid.
     */
    private void getPhotos(){
        Map<String,String> params = new HashMap<>();

        params.put("uid",uid);
        OkHttpClientManager.postAsyn("http://app.example/?g=newgenqar&m=me&a=album", params, new OkHttpClientManager.ResultCallback<List<PhotoResponse>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(List<PhotoResponse> response) {
                for(PhotoResponse photoResponse: response){
                    minePhotos.add(photoResponse.getUrl());
                }
                tvMinePhotoCount.setText(""+response.size());
                if (response.size() == 0) {
                    mineGridView.setVisibility(View.GONE);
                } else {
                    photos.clear();
                    if (response.size() < 4) {
                        for (int i = 0; i < response.size(); i++) {
                            photos.add(response.get(i).getUrl());
                        }
                    } else {
                        for (int i = 0; i < 4; i++) {
                            photos.add(response.get(i).getUrl());
                        }
                    }
                    mineGridAdapter.clearData();
                    mineGridAdapter.addMoreData(photos);
                }
            }
        });

    }

    /**
     * Profile request with this uid and the viewer's uid as myuid; the progress dialog is
     * dismissed on error and on response. The response is stored first so the tap handlers can use
     * it, then each view is filled.
     */
    private void getUserInfoBg() {
        HttpDialogUtil.showDialog(this);
        Map<String,String> param = new HashMap<String,String>();
        param.put("uid", uid);
        param.put("myuid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        OkHttpClientManager.postAsyn("http://app.example/?g=newgenqar&m=me&a=get", param, new OkHttpClientManager.ResultCallback<UserInfoResponse>() {


            @Override
            public void onError(Request request, Exception e) {
                HttpDialogUtil.dismissDialog();
            }


            @Override
            public void onResponse(final UserInfoResponse response) {
                userInfoResponse = response;
                Log.i("info", "response==" + response);
                HttpDialogUtil.dismissDialog();
                // Glide is skipped when the cover is empty or the fragment manager is destroyed,
                // since loading into a destroyed activity is rejected.
                if (!TextUtils.isEmpty(response.getCircle_cover()) && !getSupportFragmentManager().isDestroyed()) {
                    Glide.with(FriendInfoActivity.this).load("http://app.example/" + response.getCircle_cover())
                            .into(ivUserCircle_cover);
                }

                currentUserPhoto = response.getUser_pic_url();

                if (!TextUtils.isEmpty(response.getUser_pic_thumb())) {
                    imageLoader.displayImage("http://app.example/" + response.getUser_pic_thumb(), ivUserPhoto,
                        loaderHelper.getDisplayOptions(5));
                }
                // Hide_tel "1" masks the number with a password transformation and attaches no
                // call handler; otherwise the number is plain, and tapping ivUserCall asks before
                // dialing whatever text the view holds at that moment.
                if ("1".equals(response.getHide_tel())) {
                    mTvUserPhone.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    mTvUserPhone.setText(response.getUser_login_name());
                    mTvUserPhone.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivUserCall.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showTelDialog(mTvUserPhone.getText().toString());
                        }
                    });
                }

                setTvTitle(response.getUser_nickname());
                tvUserNickName.setText(response.getUser_nickname());
                // juli must be whole metres as text, or Integer.parseInt throws
                // NumberFormatException. Above 1000 it becomes kilometres rounded to one decimal:
                // 2345 gives 2.345, Math.round(23.45) is 23, then 2.3 千米; exactly 1000 stays 1000
                // 米.
                int distance = Integer.parseInt(response.getJuli());
                if (distance > 1000) {
                    float dista = (float) distance / 1000;
                    dista = (float) Math.round(dista * 10) / 10;
                    tvdistance.setText(dista + " 千米");
                } else {
                    tvdistance.setText(distance + " 米");
                }
                // distancestr keeps the formatted text with its unit for the chat and skill
                // screens.
                distancestr = tvdistance.getText().toString();

                tvtime.setText(response.getLasttie());
                // Same sex mapping as the recommendation card, but by string compare, so a
                // non-numeric code matches neither branch instead of throwing.
                if ("1".equals(response.getUser_sex()) || CommonUtils.isEmpty(response.getUser_sex())
                        ||"0".equals(response.getUser_sex())) {
                    //男
                    viewSex_layout.setBackgroundResource(R.drawable.bg_sex_m);
                    ivFriendSex_sex.setImageResource(R.drawable.nan_22);
                } else if (response.getUser_sex().equals("2")) {
                    //女
                    viewSex_layout.setBackgroundResource(R.drawable.bg_sex_w);
                    ivFriendSex_sex.setImageResource(R.drawable.nv_22);
                }

                if ("".equals(userInfoResponse.getUser_age()) || CommonUtils.isEmpty(userInfoResponse.getUser_age())) {
                    tvNeadPeopleAge_age.setText("...");
                } else {
                    tvNeadPeopleAge_age.setText(userInfoResponse.getUser_age());
                }
                // Sets the phone text again for both branches; with Hide_tel "1" the password
                // transformation keeps it shown as dots.
                mTvUserPhone.setText(response.getUser_login_name());
                // Concatenating "" turns a null company into the text "null" instead of passing
                // null.
                mTvUserCompany.setText(response.getUser_company() + "");
                mTvUserServiceTime.setText(response.getUser_fuwutime());
                mTvUserCity.setText(response.getCity());
                // Signature falls back to a fixed placeholder when empty.
                if (CommonUtils.isEmpty(response.getSign_words())) {
                    mTvUserSdf.setText("没有个性签名");
                } else {
                    mTvUserSdf.setText(response.getSign_words());
                }
                tvUserProduct.setText(response.getUser_service());
                tvUserNeed.setText(response.getUser_demand());

            }
        });

    }

    /**
     * Connectivity changes are ignored on this screen; failed requests are not reissued here.
     */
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

    /**
     * Returns false, matching the empty onEventComming above.
     */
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
