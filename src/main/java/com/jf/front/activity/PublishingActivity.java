/*
 * Lets the user write a post, attach pictures and publish it in two stages. nextActivity sends the
 * text to create the post and receives its id. uploadPhoto then sends the pictures one at a time,
 * and each callback moves photoIndex on and calls uploadPhoto again. When the index reaches the
 * list size, the screen closes with result 100. The picture grid is a PublishAdapter, and its add
 * tile opens the photo picker.
 */
package com.jf.front.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.adapter.PublishAdapter;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.PublishImg;
import com.jf.front.bean.PublishImgType;
import com.jf.front.bean.response.Code;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.util.CompressUtil;
import com.jf.front.util.HttpDialogUtil;
import com.jf.front.util.ImageLoaderHelper;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.mine.localimage.utils.PhotoPickerIntent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布动态（朋友圈 / 广场）：文字加最多九张图片，成功后 setResult(100)
 */
public class PublishingActivity extends BaseActivity implements PublishAdapter.OnAddPublishImgListener,
        PublishAdapter.OnRecyclerItemListener {

    /**
     * Request code for the photo picker, matched in onActivityResult.
     */
    private final int REQUEST_CODE = 0xcc02;

    private EditText etPublishContent;
    private RecyclerView rvPublishImg;
    private PublishAdapter publishAdapter;

    private String type;
    private String nickname;
    private String url;

    //新动态的 id 和要上传的图片
    private String postId;
    /**
     * nextActivity replaces this with the adapter's paths, so it holds the pictures selected at
     * the moment of publishing.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * Index of the next picture to upload. It is reset to 0 once the post id arrives.
     */
    private int photoIndex = 0;

    @Override
    protected void nextActivity() {
        String content = etPublishContent.getText().toString().trim();
        photos = publishAdapter.getAllPath();
        // A post needs text or at least one picture. Because of trim(), text made only of
        // whitespace counts as empty.
        if (CommonUtils.isEmpty(content) && photos.size() == 0) {
            ToastUtils.showToastShort("内容不能为空！");
            return;
        }
        // Disabling the button stops a second post from being created while the requests run.
        // onPublishFailed enables it again.
        tvRight.setEnabled(false);
        HttpDialogUtil.showDialog(this);
        Map<String, String> map = new HashMap<>();
        // The poster's uid is read from the preference key that logout blanks.
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        map.put("type", type);
        map.put("text", content);
        OkHttpClientManager.postAsyn("http://server.example/?g=newgenqar&m=discover&a=add", map,
                new OkHttpClientManager.ResultCallback<Map<String, String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        onPublishFailed();
                    }

                    @Override
                    public void onResponse(Map<String, String> response) {
                        // Code "0" means the post exists. Every picture upload that follows needs
                        // its id.
                        if ("0".equals(response.get("code"))) {
                            postId = response.get("id");
                            photoIndex = 0;
                            uploadPhoto();
                        } else {
                            onPublishFailed();
                        }
                    }
                });
    }

    /**
     * 依次上传图片（base64），传完后返回
     */
    private void uploadPhoto() {
        // Ends the chain. With three pictures, indexes 0, 1 and 2 are sent and the call at index 3
        // finishes. With no pictures it finishes right after the post is created.
        if (photoIndex == photos.size()) {
            HttpDialogUtil.dismissDialog();
            ToastUtils.showToastShort("发布成功！");
            setResult(100);
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", postId);
        // CompressUtil reads each picture from its path and turns it into a base64 string.
        map.put("base64", CompressUtil.bitmapToString(photos.get(photoIndex)));
        OkHttpClientManager.postAsyn("http://server.example/?g=newgenqar&m=discover&a=pic_add", map,
                new OkHttpClientManager.ResultCallback<Code>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request skips the picture without a message and moves on, so
                        // one bad upload does not stop the rest.
                        photoIndex++;
                        uploadPhoto();
                    }

                    @Override
                    public void onResponse(Code code) {
                        if (!"0".equals(code.getCode())) {
                            // Picture numbers start at 1 in the message, so a failure at index 1
                            // reports picture 2. The chain still continues after it.
                            ToastUtils.showToastShort("第 " + (photoIndex + 1) + " 张上传失败！");
                        }
                        photoIndex++;
                        uploadPhoto();
                    }
                });
    }

    /**
     * Only reached before the post exists. Picture failures never come here, so the button is
     * enabled again for a full retry.
     */
    private void onPublishFailed() {
        HttpDialogUtil.dismissDialog();
        tvRight.setEnabled(true);
        ToastUtils.showToastShort("发布失败请重试！");
    }

    @Override
    protected String setMyTitle() {
        return getResources().getString(R.string.publishing);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getString("type");
        nickname = extras.getString("nickname");
        url = extras.getString("url");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_publishing;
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
        setTvRight(R.string.publish);
        // The avatar extra is a path relative to the server, so the host is added in front of it.
        ImageLoader.getInstance().displayImage("http://server.example/" + url, (ImageView) findViewById(R.id.ivPublishUser),
                ImageLoaderHelper.getInstance(this).getDisplayOptions());
        ((TextView) findViewById(R.id.tvPublishNickName)).setText(nickname);
        etPublishContent = (EditText) findViewById(R.id.etPublishContent);
        rvPublishImg = (RecyclerView) findViewById(R.id.rvPublishImg);

        //最后一格是“添加图片”
        List<PublishImg> imgs = new ArrayList<>();
        PublishImg add = new PublishImg();
        add.setType(PublishImgType.TYPE_ADD);
        imgs.add(add);
        publishAdapter = new PublishAdapter(this, imgs);
        publishAdapter.setAddPublishImgListener(this);
        publishAdapter.setOnRecyclerItemListener(this);
        // The picture grid has four tiles per row.
        rvPublishImg.setLayoutManager(new GridLayoutManager(this, 4));
        rvPublishImg.setAdapter(publishAdapter);
    }

    @Override
    public void OnAddImg() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // The adapter's getCount() is passed to the picker as its photo count.
        intent.setPhotoCount(publishAdapter.getCount());
        intent.setShowCamera(true);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> selected = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // The loop stops as soon as the adapter's getCount() reaches zero, and any remaining
            // picks are dropped. A missing list adds nothing.
            for (int i = 0; selected != null && i < selected.size() && publishAdapter.getCount() > 0; i++) {
                PublishImg img = new PublishImg();
                img.setType(PublishImgType.TYPE_PATH);
                img.setPath(selected.get(i));
                publishAdapter.insertData(img, 100);
            }
        }
    }

    //长按图片进入/退出删除状态，删除状态下点图片或角标删除
    @Override
    public void onItemClick(View view, int position, Object data) {
        publishAdapter.removeData(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Switches delete mode on or off. The full refresh redraws every tile in the new mode.
        publishAdapter.setIsDelete(!publishAdapter.isDelete());
        publishAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImgItemClick(View view, int postion, Object data) {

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
