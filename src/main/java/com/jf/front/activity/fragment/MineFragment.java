/*
 * Builds the signed-in user's own profile screen as one ListView. Its top rows are a stack of
 * inflated header views: avatar and nickname, counters, a photo grid, skills, contact details and
 * a recommended-person card. These sit above the rows of MineCircleAdapter. Data comes from four
 * asynchronous POSTs keyed by the uid stored in preferences, chained so that getUserInfoBg starts
 * getPhotos, getPhotos starts getUserMoment and getUserMoment starts getUserChoose, each in both
 * its success and its error callback. Local broadcasts, results from launched activities and the
 * host HomeActivity's callback restart parts of that chain. Two receivers are registered in
 * onAttach and two in bindViews, and onDestroy unregisters all four.
 */
package com.jf.front.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.FriendInfoActivity;
import com.jf.front.activity.FriendListActivity;
import com.jf.front.activity.HomeActivity;
import com.jf.front.activity.MineCircleActivity;
import com.jf.front.activity.MyPhotosActivity;
import com.jf.front.activity.ReleaseokActivity;
import com.jf.front.activity.SettingsAvtivity;
import com.jf.front.activity.SkillActivity;
import com.jf.front.activity.SkillDetailActivity;
import com.jf.front.activity.UpdateUserInfoActivity;
import com.jf.front.activity.ViewPicAvtivity;
import com.jf.front.activity.adapter.MineCircleAdapter;
import com.jf.front.activity.adapter.MineGridAdapter;
import com.jf.front.activity.adapter.SkillAdapter;
import com.jf.front.activity.base.BaseFragment;
import com.jf.front.bean.Friend;
import com.jf.front.bean.response.CircleResponse;
import com.jf.front.bean.response.Code;
import com.jf.front.bean.response.MineMoment;
import com.jf.front.bean.response.PhotoResponse;
import com.jf.front.bean.response.UserInfoResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.mylibrary.widgets.HnitDialog;
import com.jf.front.util.GlideRoundTransform;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.jf.front.widget.MineGridView;
import com.jf.front.widget.MineListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Implements the home callback so HomeActivity can ask for a full reload through onCallback. Views
 * wired with setClickView or setOnClickListener(this) end up in onClick, which dispatches on the
 * view id.
 */
public class MineFragment extends BaseFragment implements HomeActivity.OnHomeUpdateInfoCallBack {

    /**
     * Action matched by ReceiverMineCircle; a local broadcast with it reloads the counters and
     * skills through getUserMoment.
     */
    public static final String ACTION_UPDATE_CIRCLE = ".fragment.update.mine.circle";
    /**
     * Request codes matched in onActivityResult; the skill publish flow uses the literal 1001
     * instead.
     */
    private final int REQUESTCODE_UPDATE = 44033, REQUESTCODE_PHOTOS = 44034;
    private LocalBroadcastManager broadcastManager;
    private Button btn_skill_publish;
    private HomeActivity homeActivity;
    private LayoutInflater layoutInflater;
    private ListView lvMineCircle;
    private MineCircleAdapter circleAdapter;
    private List<CircleResponse> responseList = new ArrayList<>();
    private int currentPage = 1;
    /**
     * Last profile returned by getUserInfoBg and handed to UpdateUserInfoActivity on edit; it
     * stays null until the first non-null response arrives.
     */
    private UserInfoResponse infoResponse;
    /**
     * Full album list from the last getPhotos response, while the grid only receives its first
     * four URLs.
     */
    private List<PhotoResponse> photoResponseList;
    private ImageView ivUserPhoto, ivUserCircle_cover;
    private TextView tvUserNickName,tvNeadPeopleAge_age;
    private TextView tvSetting, tvUpdate;
    private View headerPhotoView, headerMineChoose, layoutMinePhotos, layoutMineDynamic, headerGridView, headerInfoView, headerTypeView, headerSkillView;
    private LinearLayout layoutMineFriends;
    private TextView mTvUserSdf,tv_skill_lookmore;
    private TextView tvMineMoment, tvMineFriend, tvMinePhotoCount;
    private TextView tvUserPhone, tvUserProduct, tvUserServiceTime, tvUserNeed, tvUserCity, tvUserCompany;
    TextView tv_skilltitle;
    TextView tv_skillcontent;
    TextView tv_skillcount;
    TextView tv_skilldesc;
    ImageView ivNeadPeoplePhoto,ivFriendSex;
    TextView tvNeadPeopleNickName;
    LinearLayout layoutMineChoose;
    TextView tvNeadPeopleAge;
    LinearLayout viewSex ;
    private LinearLayout layout_skill_all, layout_skill_title;
    private MineGridView mineGridView;
    private MineGridAdapter mineGridAdapter;
    /**
     * URLs shown in the photo grid, at most four; the same list is given to MineGridAdapter and to
     * ViewPicAvtivity when a cell is tapped.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private ReceiverMinePhoto receiverMinePhoto;
    private ReceiverUpdateInfo receiverUpdateInfo;
    private Receiver receiver_skill;
    private Animation pushOutAnimation;
    /**
     * Replaced by the list from each getUserMoment response rather than refilled; item clicks read
     * from it by row position.
     */
    private List<MineMoment.SkillEntity> skilllists = new ArrayList<>();
    private MineListView listview_skill;
    private SkillAdapter skillAdapter;
    private View layout_line;
    /**
     * True until "look more" is tapped; it is passed to each new SkillAdapter and decides whether
     * the look-more link can appear.
     */
    private boolean isShowOnly = true;
    /**
     * ID of the recommended person, set in setMineChooseInfo and sent to FriendInfoActivity when
     * the card is tapped.
     */
    private String friend_uid;
    private ImageView ivFriendSex_sex;
    private LinearLayout viewSex_layout;
    /**
     * Holds at most one entry, the avatar thumbnail path without the host prefix, so the avatar
     * viewer opens only once a thumbnail has loaded.
     */
    private ArrayList<String> userPhoto = new ArrayList<>();
    LinearLayout linearLayout3;
    private LinearLayout layout_tel;
    LinearLayout layout_emo;


    /**
     * Binds the recommended-person card's views; linearLayout3 is hidden here, and taps on
     * layout_emo go to onClick.
     */
    private void initChooseView(View view) {
        ivNeadPeoplePhoto = (ImageView) view.findViewById(R.id.ivNeadPeoplePhoto);
        tvNeadPeopleNickName = (TextView) view.findViewById(R.id.tvNeadPeopleNickName);
        linearLayout3 = (LinearLayout) view.findViewById(R.id.linearLayout3);
        linearLayout3.setVisibility(View.GONE);
        ivFriendSex = (ImageView) view.findViewById(R.id.ivFriendSex);
        tvNeadPeopleAge = (TextView) view.findViewById(R.id.tvNeadPeopleAge);
        viewSex = (LinearLayout) view.findViewById(R.id.viewSex);
        tv_skilltitle = (TextView) view.findViewById(R.id.tv_skilltitle);
        tv_skillcontent = (TextView) view.findViewById(R.id.tv_skillcontent);
        tv_skillcount = (TextView) view.findViewById(R.id.tv_skillcount);
        tv_skilldesc = (TextView) view.findViewById(R.id.tv_skilldesc);
        layoutMineChoose = (LinearLayout) view.findViewById(R.id.layoutMineChoose);
        layout_emo = (LinearLayout) view.findViewById(R.id.layout_emo);
        layout_emo.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be HomeActivity; this cast throws for any other activity.
        homeActivity = (HomeActivity) activity;
        homeActivity.setOnHomeUpdateInfoCallBack(this);

        // bindViews has the same null check, so whichever of the two runs first creates the shared
        // manager.
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(activity);
        }
        // The photo and profile-update receivers live from attach to destroy, while the skill and
        // circle receivers are created later in bindViews.
        receiverMinePhoto = new ReceiverMinePhoto();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jf.front.minephoto.receiver");
        broadcastManager.registerReceiver(receiverMinePhoto, filter);

        receiverUpdateInfo = new ReceiverUpdateInfo();
        IntentFilter updateFilter = new IntentFilter("action.update.mineinfo.success");
        broadcastManager.registerReceiver(receiverUpdateInfo, updateFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All four receivers are unregistered here, including receiverMineCircle and
        // receiver_skill, which only exist after bindViews has run.
        broadcastManager.unregisterReceiver(receiverMineCircle);
        broadcastManager.unregisterReceiver(receiverMinePhoto);
        broadcastManager.unregisterReceiver(receiver_skill);
        broadcastManager.unregisterReceiver(receiverUpdateInfo);

    }

    @Override
    public void onCallback() {
        getUserInfoBg();
        getPhotos();
        getUserMoment();
    }

    /**
     * Fills the recommended-person card from the getUserChoose response. An empty ID animates the
     * card away. Otherwise the header is removed and re-added so it is present once, as the last
     * header. Sex "", "0" or "1" shows the male badge and "2" the female badge. Any other numeric
     * value leaves the badge as it was, and a non-numeric value makes parseInt throw.
     */
    private void setMineChooseInfo(Friend friend){
        if (CommonUtils.isEmpty(friend.getID())){
            hideMineEmo();
        }else{
            // removeHeaderView is a no-op when the card is not attached, so this pair covers both
            // a first show and a redisplay after hideMineEmo.
            lvMineCircle.removeHeaderView(headerMineChoose);
            lvMineCircle.addHeaderView(headerMineChoose);
            friend_uid = friend.getID();
            // The server returns a relative path, so the host is prefixed; the value 5 goes to
            // GlideRoundTransform for the rounded avatar.
            Glide.with(this).load("http://server.example/" + friend.getUser_pic_url())
                    .transform(new GlideRoundTransform(getActivity(), 5))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivNeadPeoplePhoto);

            tvNeadPeopleNickName.setText(friend.getUser_nickname());
            // Short-circuit order keeps parseInt away from empty strings and "0"; only a non-empty
            // value other than "0" is parsed.
            if(CommonUtils.isEmpty(friend.getUser_sex())||"0".equals(friend.getUser_sex())||Integer.parseInt(friend.getUser_sex())==1){
                viewSex.setBackgroundResource(R.drawable.bg_sex_m);
                viewSex.setVisibility(View.VISIBLE);
                ivFriendSex.setImageResource(R.drawable.nan_22);
            }else if (Integer.parseInt(friend.getUser_sex())==2){
                viewSex.setBackgroundResource(R.drawable.bg_sex_w);
                ivFriendSex.setImageResource(R.drawable.nv_22);
                viewSex.setVisibility(View.VISIBLE);
            }
            if(CommonUtils.isEmpty(friend.getUser_age())){
                tvNeadPeopleAge.setText("...");
            }else{
                tvNeadPeopleAge.setText(friend.getUser_age());
            }
            if(CommonUtils.isEmpty(friend.getHighlight_content())){
                tv_skillcontent.setText("没有任何特长!");
            }else{
                tv_skillcontent.setText(friend.getHighlight_content());
            }
            // Counts of none, "0" and "1" hide the suffix; for example "5" shows 等5项技能 after the
            // highlighted skill.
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
                // A non-empty title gets a full-width colon appended, so it reads as a label for
                // the skill content below it.
                tv_skilltitle.setText(friend.getHighlight_title()+"：");
            }
       }

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Needs getView() and layoutInflater, both available once initViewsAndEvents has set the
     * inflater. It registers the skill and circle receivers, inflates every header, wires their
     * views and then attaches them to the list.
     */
    private void bindViews() {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        }
        receiver_skill = new Receiver();
        broadcastManager.registerReceiver(receiver_skill, new IntentFilter(Receiver.ACTION));
        receiverMineCircle = new ReceiverMineCircle();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_CIRCLE);
        broadcastManager.registerReceiver(receiverMineCircle, filter);
        lvMineCircle = (ListView) getView().findViewById(R.id.lvMineCircle);
        tvSetting = (TextView) getView().findViewById(R.id.tvSetting);
        setClickView(tvSetting);
        headerPhotoView = layoutInflater.inflate(R.layout.layout_user_header, null);
        headerTypeView = layoutInflater.inflate(R.layout.layout_usercenter_type, null);
        headerGridView = layoutInflater.inflate(R.layout.layout_gridview, null);
        headerSkillView = layoutInflater.inflate(R.layout.layout_skill, null);
        headerInfoView = layoutInflater.inflate(R.layout.layout_usercenter_userinfo, null);
        headerMineChoose = layoutInflater.inflate(R.layout.layout_choose,null);
        initChooseView(headerMineChoose);
        mineGridView = (MineGridView) headerGridView.findViewById(R.id.gvMinePhoto);
        mineGridAdapter = new MineGridAdapter(getActivity(), photos);
        mineGridView.setAdapter(mineGridAdapter);
        // Opens the viewer with the whole grid list and the tapped index, so paging covers only
        // the four grid photos.
        mineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ViewPicAvtivity.class);
                intent.putStringArrayListExtra("genqianer.ui.photocheck.pageCount", photos);
                intent.putExtra("genqianer.ui.photocheck.page.item", position);
                startActivity(intent);
            }
        });
        ivUserPhoto = (ImageView) headerPhotoView.findViewById(R.id.ivUserPhoto);
        ivUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until getUserInfoBg has stored a thumbnail; the viewer then
                // opens on index 0 of the single-entry list.
                if (userPhoto != null && userPhoto.size() > 0) {
                    Intent intent = new Intent(getActivity(), ViewPicAvtivity.class);
                    intent.putExtra("genqianer.ui.photocheck.pageCount", userPhoto);
                    intent.putExtra("genqianer.ui.photocheck.page.item", 0);
                    startActivity(intent);
                }
            }
        });
        tvUserNickName = (TextView) headerPhotoView.findViewById(R.id.tvUserNickName);
        ivUserCircle_cover = (ImageView) headerPhotoView.findViewById(R.id.tvUserCircle_cover);
        tvNeadPeopleAge_age = (TextView) headerPhotoView.findViewById(R.id.tvNeadPeopleAge_age);
        ivFriendSex_sex = (ImageView) headerPhotoView.findViewById(R.id.ivFriendSex_sex);

        viewSex_layout = (LinearLayout) headerPhotoView.findViewById(R.id.viewSex_layout);

        mTvUserSdf = (TextView) headerTypeView.findViewById(R.id.tvUserSdf);
        tvMineMoment = (TextView) headerTypeView.findViewById(R.id.tvMineMoment);
        tvMineFriend = (TextView) headerTypeView.findViewById(R.id.tvMineFriend);
        layoutMinePhotos = headerTypeView.findViewById(R.id.layoutMinePhotos);
        setClickView(layoutMinePhotos);
        tvMinePhotoCount = (TextView) headerTypeView.findViewById(R.id.tvMinePhotoCount);
        layoutMineDynamic = headerTypeView.findViewById(R.id.layoutMineDynamic);
        setClickView(layoutMineDynamic);
        layoutMineFriends = (LinearLayout) headerTypeView.findViewById(R.id.layoutMineFriends);
        setClickView(layoutMineFriends);

        tvUserPhone = (TextView) headerInfoView.findViewById(R.id.tvUserPhone);
        tvUserProduct = (TextView) headerInfoView.findViewById(R.id.tvUserProduct);
        tvUserServiceTime = (TextView) headerInfoView.findViewById(R.id.tvUserServiceTime);
        tvUserNeed = (TextView) headerInfoView.findViewById(R.id.tvUserNeed);
        tvUserCity = (TextView) headerInfoView.findViewById(R.id.tvUserCity);
        tvUserCompany = (TextView) headerInfoView.findViewById(R.id.tvUserCompany);
        layout_tel = (LinearLayout) headerInfoView.findViewById(R.id.layout_tel);
        // The contact row inside the info header is always hidden on this screen.
        layout_tel.setVisibility(View.GONE);

        layout_skill_title = (LinearLayout) headerSkillView.findViewById(R.id.layout_skill_title);
        layout_skill_all = (LinearLayout) headerSkillView.findViewById(R.id.layout_skill_all);
        listview_skill = (MineListView) headerSkillView.findViewById(R.id.listview_skill);
        btn_skill_publish = (Button) headerSkillView.findViewById(R.id.btn_skill_publish);
        btn_skill_publish.setOnClickListener(this);
        tv_skill_lookmore = (TextView) headerSkillView.findViewById(R.id.tv_skill_lookmore);
        layout_line = headerSkillView.findViewById(R.id.layout_line);
        tv_skill_lookmore.setOnClickListener(this);
        // Must run after listview_skill is bound above, because setSkillAdapter sets the adapter
        // and listeners on it.
        setSkillAdapter();
        // Headers appear top to bottom in this order: avatar, counters, grid, skills, info,
        // recommended card. They are added before setAdapter, which older Android versions require
        // for list headers.
        lvMineCircle.addHeaderView(headerPhotoView);
        lvMineCircle.addHeaderView(headerTypeView);
        lvMineCircle.addHeaderView(headerGridView);
        lvMineCircle.addHeaderView(headerSkillView);
        lvMineCircle.addHeaderView(headerInfoView);
        lvMineCircle.addHeaderView(headerMineChoose);
        circleAdapter = new MineCircleAdapter(getActivity(), responseList);
        lvMineCircle.setAdapter(circleAdapter);
        tvUpdate = (TextView) getView().findViewById(R.id.tvUpdate);
        setClickView(tvUpdate);
        filter.addAction("com.jf.front.minephoto.receiver");
    }

    /**
     * Creates a new SkillAdapter each time with the current isShowOnly. Tapping "look more" calls
     * it again to rebuild the list in full mode. The click listeners read skilllists at the time
     * of the click, so they follow whichever list getUserMoment last stored.
     */
    private void setSkillAdapter() {
        skillAdapter = new SkillAdapter(getActivity(), skilllists, isShowOnly);
        listview_skill.setAdapter(skillAdapter);
        listview_skill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the tapped skill's fields into the bundle; type "minefragment" marks the
                // caller for SkillDetailActivity.
                Bundle bundle = new Bundle();
                bundle.putString("id", skilllists.get(position).getId());
                bundle.putString("skill", skilllists.get(position).getName());
                bundle.putString("pic", skilllists.get(position).getUrl());
                bundle.putString("price", skilllists.get(position).getPrice());
                bundle.putString("describe", skilllists.get(position).getDesc());
                bundle.putString("look", skilllists.get(position).getViews());
                bundle.putString("type", "minefragment");
                readyGo(SkillDetailActivity.class, bundle);
            }
        });
        listview_skill.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the normal item click does not fire
                // as well.
                showDelSkill(position);
                return true;
            }
        });
    }

    /**
     * Asks for confirmation before deleting; the captured position is used both to look up the
     * skill ID and to remove the row afterwards.
     */
    private void showDelSkill(final int position) {
        final MaterialDialog materialDialog = new MaterialDialog(getActivity());
        materialDialog.setTitle(R.string.hnit);
        materialDialog.setMessage("是否删除这项技能?");
        materialDialog.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSkillDelete(skilllists.get(position).getId(), position);
                materialDialog.dismiss();
            }
        });
        materialDialog.setCanceledOnTouchOutside(true);
        materialDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    /**
     * Posts the skill ID to the delete endpoint. A code of "0" removes the row at position from
     * the adapter. Any other code and any network error show the failure toast. A non-numeric code
     * makes parseInt throw.
     */
    private void getSkillDelete(String id,final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        OkHttpClientManager.postAsyn("http://server.example/?g=newgenqar&m=me&a=skill_delete", map,
                new OkHttpClientManager.ResultCallback<Code>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtils.showToastShort("删除失败！");
                    }

                    @Override
                    public void onResponse(Code response) {
                        if(Integer.parseInt(response.getCode())==0){
                            ToastUtils.showToastShort("删除成功！");
                            skillAdapter.removeData(position);
                            skillAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showToastShort("删除失败！");
                        }
                    }
                });
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * No view is handed to the base class as a loading target.
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        layoutInflater = LayoutInflater.from(getContext());
        bindViews();
        getUserInfoBg();
        pushOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
    }

    /**
     * Last link of the chain; errors are ignored, so the card keeps whatever it showed before.
     */
    private void getUserChoose(){
        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        OkHttpClientManager.postAsyn("http://server.example/?g=newgenqar&m=me&a=recommend", map,
                new OkHttpClientManager.ResultCallback<Friend>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Friend response) {
                        setMineChooseInfo(response);
                    }
                });
    }

    /**
     * Loads the moment, friend and photo counters plus the skill list, then starts getUserChoose
     * first in either callback. Skill display rules: in full mode the look-more link and divider
     * are hidden. In short mode the link shows only for more than two skills, e.g. 3 skills show
     * it, 2 hide it and the divider. An empty list hides the skills title.
     */
    private void getUserMoment() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        OkHttpClientManager.postAsyn("http://server.example/?g=newgenqar&m=me&a=momentnum", map,
                new OkHttpClientManager.ResultCallback<MineMoment>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        getUserChoose();
                    }

                    @Override
                    public void onResponse(MineMoment response) {
                        getUserChoose();
                        tvMineMoment.setText(response.getMoment());
                        tvMineFriend.setText(response.getFriend());
                        // This overwrites the photo count set by getPhotos with the server's
                        // picture counter.
                        tvMinePhotoCount.setText(response.getPicture());
                        // The old list is emptied and the adapter refreshed before the reference
                        // is replaced, so stale rows drop even if the new list is shorter.
                        if (skilllists != null && skilllists.size() > 0) {
                            skilllists.clear();
                            skillAdapter.notifyDataSetChanged();
                        }
                        skilllists = response.getSkill();
                        if (!isShowOnly) {
                            tv_skill_lookmore.setVisibility(View.GONE);
                            layout_line.setVisibility(View.GONE);
                        } else {
                            if (skilllists.size() > 2) {
                                tv_skill_lookmore.setVisibility(View.VISIBLE);
                            } else {
                                tv_skill_lookmore.setVisibility(View.GONE);
                                layout_line.setVisibility(View.GONE);
                            }
                        }
                        Trace.i("lx", "我的技能--------" + response.getSkill().size() + "");
                        // The adapter receives the new list only when it has entries; with none,
                        // only the title is hidden.
                        if (skilllists.size() > 0) {
                            layout_skill_title.setVisibility(View.VISIBLE);
                            skillAdapter.setDatas(skilllists);
                            skillAdapter.notifyDataSetChanged();
                        } else {
                            layout_skill_title.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Loads the profile, caches it in infoResponse and MyApplication, and fills the avatar header
     * and info rows. getPhotos starts in both callbacks, so a failed profile load still refreshes
     * photos and counters. A null response changes nothing on screen.
     */
    private void getUserInfoBg() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        OkHttpClientManager.postAsyn("http://server.example/?g=newgenqar&m=me&a=get", map,
                new OkHttpClientManager.ResultCallback<UserInfoResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        getPhotos();
                    }

                    @Override
                    public void onResponse(UserInfoResponse response) {
                        getPhotos();
                        if (response != null) {
                            infoResponse = response;
                            MyApplication.setUserInfoResponse(infoResponse);
                            // The cover is reloaded only when a path is present; otherwise the
                            // previous image stays.
                            if(!TextUtils.isEmpty(infoResponse.getCircle_cover())){
                                Glide.with(MineFragment.this).load("http://server.example/" + infoResponse.getCircle_cover()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(ivUserCircle_cover);
                            }
                            if (!TextUtils.isEmpty(response.getUser_pic_thumb())) {
                                // Clearing first keeps userPhoto at one entry no matter how many
                                // times the profile reloads.
                                if (userPhoto != null && userPhoto.size() > 0) {
                                    userPhoto.clear();
                                }

                                userPhoto.add(response.getUser_pic_thumb());

                                // The full URL is stored application-wide, while userPhoto keeps
                                // the relative path.
                                MyApplication.setUserPhoto("http://server.example/" + response.getUser_pic_thumb());
                                Glide.with(MineFragment.this).load("http://server.example/" + response.getUser_pic_thumb())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .transform(new GlideRoundTransform(getActivity(), 5))
                                        .into(ivUserPhoto);
                            }
                            tvUserNickName.setText(response.getUser_nickname());
                            // Same sex rule as the recommended card but with string comparison, so
                            // an unexpected value leaves the badge unchanged instead of throwing.
                            if(CommonUtils.isEmpty(response.getUser_sex())||response.getUser_sex().equals("1")||"0".equals(response.getUser_sex())){
                                viewSex_layout.setBackgroundResource(R.drawable.bg_sex_m);
                                ivFriendSex_sex.setImageResource(R.drawable.nan_22);
                            }else if(response.getUser_sex().equals("2")){
                                viewSex_layout.setBackgroundResource(R.drawable.bg_sex_w);
                                ivFriendSex_sex.setImageResource(R.drawable.nv_22);
                            }
                            // An empty age shows "..." instead of a blank field.
                            if(CommonUtils.isEmpty(response.getUser_age())||response.getUser_age().equals("")){
                                tvNeadPeopleAge_age.setText("...");
                            }else{
                                tvNeadPeopleAge_age.setText(response.getUser_age());
                            }
                            tvUserPhone.setText(response.getUser_login_name());
                            tvUserCompany.setText(response.getUser_company()+"");
                            tvUserServiceTime.setText(response.getUser_fuwutime());
                            tvUserCity.setText(response.getCity());
                            tvUserNeed.setText(response.getUser_demand());
                            tvUserProduct.setText(response.getUser_service());
                            // The signature line goes into the counters header, with a fixed text
                            // when empty.
                            if(CommonUtils.isEmpty(response.getSign_words())){
                                mTvUserSdf.setText("没有个人描述！");
                            }else{
                                mTvUserSdf.setText(response.getSign_words());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the album, sets the photo count from its full size, and rebuilds the grid list from
     * its first entries. getUserMoment is started in both callbacks before any UI update.
     */
    private void getPhotos() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        OkHttpClientManager.postAsyn("http://server.example/?g=newgenqar&m=me&a=album", map,
                new OkHttpClientManager.ResultCallback<List<PhotoResponse>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        getUserMoment();
                    }

                    @Override
                    public void onResponse(List<PhotoResponse> response) {
                        photoResponseList = response;
                        getUserMoment();
                        // For example, 7 album photos show a count of 7, while the grid below gets
                        // only photos 0 to 3.
                        tvMinePhotoCount.setText("" + response.size());

                        // Cleared before refilling so repeated loads replace the grid's URLs
                        // instead of appending to them.
                        photos.clear();

                        // only the first four photos are shown in the grid
                        if (response.size() < 4) {
                            for (int i = 0; i < response.size(); i++) {
                                photos.add(response.get(i).getUrl());
                            }
                        } else {
                            for (int i = 0; i < 4; i++) {
                                photos.add(response.get(i).getUrl());
                            }
                        }
                        mineGridAdapter.setData(photos);
                        mineGridAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    /**
     * The fragment does not register with the event bus, so onEventComming stays empty.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    /**
     * Dispatches every click routed to this fragment by view id; ids without a case fall through
     * to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSetting:
                readyGo(SettingsAvtivity.class);
                break;
            case R.id.tvUpdate:
                Intent intent = new Intent(getActivity(), UpdateUserInfoActivity.class);
                // infoResponse is null if the profile has not loaded yet; a result code of 100
                // from this screen triggers a full reload.
                intent.putExtra(".ui.update.userinfo.key", infoResponse);
                startActivityForResult(intent, REQUESTCODE_UPDATE);
                break;
            case R.id.tv_skill_lookmore:
                // Switches to full mode permanently for this fragment and rebuilds the adapter so
                // all skills are listed.
                isShowOnly = false;
                tv_skill_lookmore.setVisibility(View.GONE);
                layout_line.setVisibility(View.GONE);
                setSkillAdapter();
                skillAdapter.notifyDataSetChanged();
                break;

            case R.id.btn_skill_publish:
                Bundle bundle_skill = new Bundle();
                bundle_skill.putString("type", "publish");
                // Request code 1001 pairs with result 1000 in onActivityResult, which then reloads
                // the skills and opens ReleaseokActivity.
                readyGoForResult(SkillActivity.class,1001,bundle_skill);
                break;
            case R.id.layoutMinePhotos:
                Bundle photosBundle = new Bundle();
                photosBundle.putString("type", "myphotos");
                readyGoForResult(MyPhotosActivity.class, REQUESTCODE_PHOTOS, photosBundle);
                break;
            case R.id.layoutMineDynamic:
                // The counter text shown on screen is the test, so the list of moments opens only
                // once the counter no longer reads "0".
                if (tvMineMoment.getText().equals("0")) {
                    ToastUtils.showToastShort("还没发表任何动态！");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
                    bundle.putBoolean("isMine", true);
                    readyGo(MineCircleActivity.class, bundle);
                }

                break;
            case R.id.layoutMineFriends:
                startActivity(new Intent(getActivity(), FriendListActivity.class));
                break;
            case R.id.ivUserCall:
                showTelDialog(tvUserPhone.getText().toString());
                break;
            case R.id.layout_emo:
                Intent intent_emo = new Intent(getActivity(),FriendInfoActivity.class);
                // NEW_TASK with CLEAR_TOP is set on the intent before passing the recommended
                // person's ID.
                intent_emo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent_emo.putExtra("com.jf.front.activity.FriendInfoActivity.tag",friend_uid);
                startActivity(intent_emo);
                break;
            default:
                break;
        }
    }

    /**
     * Plays the push-out animation on the card and removes the card's header from the list when
     * the animation starts.
     */
    private void hideMineEmo(){
        layoutMineChoose.startAnimation(pushOutAnimation);
        pushOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                lvMineCircle.removeHeaderView(headerMineChoose);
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
     * 弹出是否拨打提示框
     */
    private void showTelDialog(final String phone) {

        // The dialog is shown before its public positive and negative buttons get listeners.
        // Confirming starts ACTION_CALL with a tel: URI, which needs the CALL_PHONE permission.
        final HnitDialog dialog = new HnitDialog(getActivity(), "是否拨打?", new String[]{phone});
        dialog.show();
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Created and registered in bindViews, unregistered in onDestroy.
     */
    private ReceiverMineCircle receiverMineCircle;

    /**
     * Reloads counters and skills when ACTION_UPDATE_CIRCLE is broadcast locally.
     */
    class ReceiverMineCircle extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATE_CIRCLE))
                getUserMoment();
        }

    }

    /**
     * On a photo-change broadcast it reloads the album and counters; getPhotos already chains into
     * getUserMoment, so the counters request runs twice.
     */
    class ReceiverMinePhoto extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.jf.front.minephoto.receiver")) {
                getPhotos();
                getUserMoment();
            }
        }

    }


    /**
     * Reloads the profile after a successful profile edit is broadcast; the chain from
     * getUserInfoBg then refreshes photos, counters and the card.
     */
    class ReceiverUpdateInfo extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.update.mineinfo.success")) {
                getUserInfoBg();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three checks are independent. An edit returning 100 reloads everything, and any
        // return from the album screen reloads photos whatever its result code.
        if (requestCode == REQUESTCODE_UPDATE && resultCode == 100) {
            getUserInfoBg();
            getPhotos();
            getUserMoment();
        }
        if (requestCode == REQUESTCODE_PHOTOS) {
            getPhotos();
        }
        // Needs a non-null data intent carrying the skill name and ID. The adapter is cleared and
        // the title shown before getUserMoment refills the list, then ReleaseokActivity opens with
        // both values.
        if (requestCode == 1001 && resultCode == 1000) {
            layout_skill_title.setVisibility(View.VISIBLE);
            skillAdapter.setDatas(null);
            getUserMoment();
            skillAdapter.notifyDataSetChanged();
            Bundle bundle = new Bundle();
            bundle.putString("skillName", data.getStringExtra("name_skill"));
            bundle.putString("skillId", data.getStringExtra("skillId"));
            readyGo(ReleaseokActivity.class, bundle);
        }
    }

    /**
     * Registered in bindViews with a filter on ACTION only, so every broadcast it gets clears the
     * skill rows and reloads them through getUserMoment.
     */
    public class Receiver extends BroadcastReceiver {

        public static final String ACTION = "SkillDetailActivity";

        @Override
        public void onReceive(Context context, Intent intent) {
            skillAdapter.setDatas(null);
            skillAdapter.notifyDataSetChanged();
            getUserMoment();
        }

    }

}
