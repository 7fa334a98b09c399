/*
 * Shows one skill. The extras supply its id and a mode string, and a POST for the skill content
 * fills the texts and a list of picture paths. A ViewPager pages through those pictures in a
 * header sized to the screen. The picture list is shared by the network callback, the pager
 * adapter, the page listener that keeps the "n/total" counter, and the clicks that open the full
 * picture viewer or the edit screen. The mode chooses between a chat button and an edit button. A
 * local broadcast with the receiver's action clears the list, fetches again and reruns the view
 * setup.
 */
package com.jf.front.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.response.SkillDetailResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.mylibrary.utils.TLog;
import com.jf.front.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkillDetailActivity extends BaseActivity {

    /**
     * Extra key under which the tapped page position is sent to the picture viewer.
     */
    public static final String KEY_CHECK_ITEM = "genqianer.ui.photocheck.page.item";
    @InjectView(R.id.iv_skilldetail_head)
    ViewPager iv_skilldetail_head;
    @InjectView(R.id.relativeLayout_head)
    RelativeLayout relativeLayout_head;
    @InjectView(R.id.tv_skilldetail_skill)
    TextView tv_skilldetail_skill;
    @InjectView(R.id.tv_skilldetail_price)
    TextView tv_skilldetail_price;
    @InjectView(R.id.tv_skilldetail_describe)
    TextView tv_skilldetail_describe;
    @InjectView(R.id.tv_skilldetail_looknum)
    TextView tv_skilldetail_looknum;
    @InjectView(R.id.btn_skill_chat)
    Button btn_skill_chat;
    @InjectView(R.id.tv_skilldetail_num)
    TextView tv_skilldetail_num;
    /**
     * Picture paths relative to the image host, in server order; rebuilt on each response that has
     * pictures.
     */
    private ArrayList<String> skillpicture_list = new ArrayList<>();
    private ImageLoader imageLoader;
    @InjectView(R.id.btn_skill_edit)
    Button btn_skill_edit;
    /**
     * Values copied from the extras in getBundleExtras; id keys the content request and the data
     * sent to the edit and release screens.
     */
    private String id;
    private String skill;
    private String pic;
    private String price;
    private String describe;
    private String look;
    private String type;
    //跳转从聊天界面
    private boolean isFromChat ;
    //从聊天界面进入需要的四个参数
    private String nickName;
    /**
     * These chat fields, with nickName and isFromChat, are read only when type is friendinfo and
     * stay null or false otherwise, yet the chat button still bundles them.
     */
    private String pic_chat;
    private String distancestr;
    private String uid;
    /**
     * Screen size in pixels, filled in initViewsAndEvents to size the header.
     */
    private int width, height;
    private LayoutInflater inflater;
    private ImageLoaderHelper loaderHelper;
    /**
     * Default image drawable passed to the image loader's display options for each page.
     */
    private Drawable deDrawable;
    private Receiver receiver;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void nextActivity() {

        // Opens the release screen for this skill, flagging that it came from the detail view.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromeDetail", true);
        bundle.putString("skillName", skill);
        bundle.putString("skillId", id);
        readyGo(ReleaseokActivity.class, bundle);
    }

    @Override
    protected String setMyTitle() {
        // Title is the skill name from the extras, so it is null if the launcher omitted it.
        return skill;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // type must be present: it is compared with equals right below and again in
        // initViewsAndEvents, so a missing extra throws.
        id = extras.getString("id");
        skill = extras.getString("skill");
        pic = extras.getString("pic");
        price = extras.getString("price");
        describe = extras.getString("describe");
        look = extras.getString("look");
        type = extras.getString("type");
        // Only the friendinfo mode carries the chat partner's data that the chat button sends on.
        if (type.equals("friendinfo")){
            nickName = extras.getString("nickName");
            pic_chat = extras.getString("pic_chat");
            distancestr = extras.getString("distancestr");
            isFromChat = extras.getBoolean("isFromChat");
            uid = extras.getString("uid");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_skilldetail;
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
        // Starts the content request; texts and pictures arrive later in the callback.
        getskillpicture();
        // friendinfo hides the title bar's next action; every other mode turns the right title
        // view into a share icon with no text.
        if (type.equals("friendinfo")) {
            setNoNext();
        } else {
            tvRight.setText("");
            tvRight.setBackgroundResource(R.drawable.iconfont_share);
        }
        // The minefragment mode gets the edit button; every other mode gets the chat button.
        // Either click reaches onClick with this activity as listener.
        if (type.equals("minefragment")) {
            btn_skill_chat.setVisibility(View.GONE);
            btn_skill_edit.setVisibility(View.VISIBLE);
            btn_skill_edit.setOnClickListener(this);
        } else {
            btn_skill_chat.setVisibility(View.VISIBLE);
            btn_skill_chat.setOnClickListener(this);
            btn_skill_edit.setVisibility(View.GONE);
        }
        inflater = LayoutInflater.from(this);
        // A click on the pager itself closes the screen.
        iv_skilldetail_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnFinish();
            }
        });
        iv_skilldetail_head.setAdapter(pagerAdapter);//添加适配器
        iv_skilldetail_head.setOnPageChangeListener(pageChangeListener);//页面变化时的监听器
        // Page 0 matches the "1/N" counter the response sets.
        iv_skilldetail_head.setCurrentItem(0);//设置当前页面(默认位第一页)
        // Keeps three pages on each side of the current one alive, so paging back does not rebuild
        // them.
        iv_skilldetail_head.setOffscreenPageLimit(3);//设置缓存的页面数量
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        // Header spans the full width and 4/7 of the screen height; multiplying first keeps
        // integer precision, e.g. height 1920 gives 7680 / 7 = 1097 px, while 4 / 7 alone would be
        // 0.
        ViewGroup.LayoutParams params = relativeLayout_head.getLayoutParams();
        params.width = width;
        params.height = height * 4 / 7;
        relativeLayout_head.setLayoutParams(params);
        deDrawable = getResources().getDrawable(R.drawable.icon_default_img);
    }

    private void OnFinish() {
        finish();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @InjectView fields through the generated injector.
        ButterKnife.inject(this);
        imageLoader = ImageLoader.getInstance();
        loaderHelper = ImageLoaderHelper.getInstance(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // receiver is assigned before the filter is built, and ACTION is a static constant, so
        // reading it through the field needs no instance. The registration is undone in onDestroy.
        localBroadcastManager.registerReceiver(receiver=new Receiver(), new IntentFilter(receiver.ACTION));
        getskillpicture();
    }

    /**
     * Refreshes the screen when a local broadcast with action ACTION arrives: empties the list,
     * requests the content again and repeats the whole view setup, including listeners, adapter
     * and header size.
     */
    public class Receiver extends BroadcastReceiver {

        public static final String ACTION = "SkillDetailActivity";

        @Override
        public void onReceive(Context context, Intent intent) {
            skillpicture_list.clear();
            getskillpicture();
            initViewsAndEvents();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Chat: when this screen was opened from a chat, finishing returns there instead of
            // stacking a new ChatActivity; otherwise the partner's id, nickname, photo and
            // distance go to a new one.
            case R.id.btn_skill_chat: {
                Bundle bundle = new Bundle();
                bundle.putString("userId", uid);
                bundle.putString("userNickName", nickName);
                bundle.putString("userPhoto", pic_chat);
                // The distance gets a text prefix here, so the chat screen receives it ready to
                // show.
                bundle.putString("userdistance", "距离您" + distancestr);
               if (isFromChat) {
                   finish();
               } else {
                   Intent intent = new Intent(SkillDetailActivity.this,
                           ChatActivity.class);
                   intent.putExtras(bundle);
                   startActivity(intent);
               }
            }

            break;

            // Edit: the picture list goes through the application object rather than the intent,
            // and type edit is passed along with this skill's id, name, description and price.
            case R.id.btn_skill_edit: {

                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("skill", skill);
                bundle.putString("describe", describe);
                bundle.putString("price", price);
                bundle.putString("type", "edit");
                Trace.i("detial", ("去编辑"));
                MyApplication.getApplication().setSkills(skillpicture_list);
                Intent intent = new Intent(SkillDetailActivity.this, SkillActivity.class);

                intent.putExtras(bundle);

                startActivity(intent);

            }

            break;

            default:

                break;
        }
    }
    @Override
    public void onDestroy() {
        // Unregisters before super so the receiver stops getting broadcasts while the activity is
        // torn down.
        localBroadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Posts the skill id and handles the SkillDetailResponse in the callback; errors are only
     * logged, leaving the texts and pictures as they were.
     */
    private void getskillpicture() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=me&a=skill_content",
                map, new OkHttpClientManager.ResultCallback<SkillDetailResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("lx", "Exception===" + e + e.getMessage());
                    }

                    @Override
                    public void onResponse(SkillDetailResponse skilldetailresponse) {
                        // Price and view count get unit suffixes appended to the raw server
                        // values.
                        tv_skilldetail_skill.setText(skilldetailresponse.getName());
                        tv_skilldetail_price.setText(skilldetailresponse.getPrice() + "元/单");
                        tv_skilldetail_describe.setText(skilldetailresponse.getDesc());
                        tv_skilldetail_looknum.setText(skilldetailresponse.getViews() + "人浏览");
                        Log.e("lx", "name" + skilldetailresponse.getName());

                        // getPic must not be null, since its size is read. With pictures, the list
                        // is rebuilt from their urls; without, the counter reads 0/0 and the pager
                        // shows the default image as its background.
                        if (skilldetailresponse.getPic().size() > 0) {
                            if (skillpicture_list != null && skillpicture_list.size() > 0) {
                                skillpicture_list.clear();
                            }

                            List<SkillDetailResponse.PicEntity> skillpic = skilldetailresponse.getPic();
                            for (int i = 0; i < skillpic.size(); i++) {
                                skillpicture_list.add(skillpic.get(i).getUrl());
                                Log.i("lx", "lx" + "http://api.example/" + skillpic.get(i).getUrl());
                            }
                            if (skilldetailresponse.getPic().size() > 0) {
                                // Counter starts at the first page, e.g. three pictures give 1/3.
                                tv_skilldetail_num.setText("1" + "/" + skilldetailresponse.getPic().size());

                            } else {
                                tv_skilldetail_num.setText("0" + "/" + skilldetailresponse.getPic().size());
                            }
                            // Tells the pager the list changed so getCount picks up the new size.
                            pagerAdapter.notifyDataSetChanged();
                        } else {
                            tv_skilldetail_num.setText("0" + "/" + skilldetailresponse.getPic().size());
                            iv_skilldetail_head.setBackgroundResource(R.drawable.icon_default_img);
                        }
                    }
                });
    }


    /**
     * Pages are built from skillpicture_list on demand, and each page view serves as its own key
     * object.
     */
    public PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            TLog.i("lx", "adapter    " + skillpicture_list.size());
            return skillpicture_list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }//判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是原先的那个--即是否是同一个

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {//页卡内容
            // Inflates a fresh page for the given position; with a null parent the view stays
            // detached until the addView below.
            View pagerView = inflater.inflate(R.layout.imageview, null);
            ImageView imageview_only = (ImageView) pagerView.findViewById(R.id.imageview_only);
            // Tapping a picture opens the full viewer at this position with the whole path list.
            imageview_only.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SkillDetailActivity.this,ViewPicAvtivity.class);
                    intent.putExtra(KEY_CHECK_ITEM, position);
                    intent.putStringArrayListExtra("genqianer.ui.photocheck.pageCount", skillpicture_list);
                    startActivity(intent);
                }
            });
            // Writes the page's path into the shared pic field, replacing the value from the
            // extras. An empty path shows the default image; any other is loaded from the image
            // host.
            pic = skillpicture_list.get(position);
            if (!CommonUtils.isEmpty(pic)) {
                imageLoader.displayImage("http://api.example/" + pic, imageview_only,loaderHelper.getDisplayOptions(deDrawable));
            }else {
                imageview_only.setImageResource(R.drawable.icon_default_img);
            }
            container.addView(pagerView, 0);
            // The returned view is the key that destroyItem later receives and removes.
            return pagerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {//移除一个给定位置的页面。适配器有责任从容器中删除这个视图。这是为了确保在finishUpdate（viewGroup）返回时视图能够被移除(类似listview中的getview特点)
            container.removeView((View) object);
        }
    };


    /**
     * Only page selection is handled: it moves the counter, e.g. selecting position 2 of three
     * pictures shows 3/3.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {//页面改变时的响应函数
            tv_skilldetail_num.setText((position + 1) + "/" + skillpicture_list.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
