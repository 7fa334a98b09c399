/*
 * Creates or edits a skill with a name, price, description and pictures. The type extra picks the
 * mode. In edit mode the fields are prefilled from the extras and the pictures from
 * MyApplication's skill list. nextActivity checks the three fields, collects the picture paths,
 * and sends skill_add or skill_edit. On success, uploadPicture sends the pictures one by one, and
 * each callback increments picIndex and calls it again.
 */
package com.jf.front.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jf.front.MyApplication;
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
import com.jf.front.util.CompressUtil;
import com.jf.front.util.HttpDialogUtil;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.jf.front.util.ValidateCheck;
import com.mine.localimage.utils.PhotoPickerIntent;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布技能（type=publish，返回 1000）或编辑技能（type=edit，完成后发送 SkillDetailActivity 广播）
 */
public class SkillActivity extends BaseActivity implements PublishAdapter.OnAddPublishImgListener, PublishAdapter.OnRecyclerItemListener {

    private static final String PIC_HOST = "http://api.example/";
    /**
     * Request code for the photo picker, checked in onActivityResult.
     */
    private final int REQUEST_CODE = 51714;
    private String type;
    /**
     * Skill id. It comes from the extras when editing and from the skill_add response when
     * publishing, and every picture upload is sent with it.
     */
    private String id;
    /**
     * Original values, used only to prefill the fields in edit mode.
     */
    private String skill, describe, price;
    private EditText etSkillName, etSkillPrice, etSkillDesc;
    private PublishAdapter publishAdapter;
    private List<PublishImg> imgs = new ArrayList<>();
    /**
     * Paths gathered when the user submits. picIndex walks through them.
     */
    private List<String> uploadPaths = new ArrayList<>();
    private int picIndex;

    @Override
    protected void nextActivity() {
        final String name = etSkillName.getText().toString().trim();
        String skillPrice = etSkillPrice.getText().toString().trim();
        String desc = etSkillDesc.getText().toString().trim();
        // All three fields must pass ValidateCheck.checkText before anything is sent.
        if (!ValidateCheck.checkText(name) || !ValidateCheck.checkText(skillPrice) || !ValidateCheck.checkText(desc)) {
            return;
        }
        // 技能的图片都重新上传：本地图片用其路径，服务器上的图片用加载后复制到缓存的文件
        uploadPaths.clear();
        // Only TYPE_PATH entries are pictures. The add tile is skipped, and entries with a null
        // path are left out.
        for (PublishImg img : imgs) {
            if (img.getType() == PublishImgType.TYPE_PATH) {
                String path = img.getIsFrom() == 1 ? img.getNetPath() : img.getPath();
                if (path != null) {
                    uploadPaths.add(path);
                }
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("price", skillPrice);
        map.put("describe", desc);
        HttpDialogUtil.showDialog(this);
        // Editing sends the existing id. Publishing sends the uid instead and receives a new id
        // back.
        if ("edit".equals(type)) {
            map.put("id", id);
            OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=me&a=skill_edit", map,
                    new OkHttpClientManager.ResultCallback<Code>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            HttpDialogUtil.dismissDialog();
                            ToastUtils.showToastShort(R.string.failed);
                        }

                        @Override
                        public void onResponse(Code response) {
                            // The edit response carries only a code. Code "0" starts the picture
                            // uploads from index 0.
                            if ("0".equals(response.getCode())) {
                                picIndex = 0;
                                uploadPicture(name);
                            } else {
                                HttpDialogUtil.dismissDialog();
                                ToastUtils.showToastShort(R.string.failed);
                            }
                        }
                    });
        } else {
            map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
            OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=me&a=skill_add", map,
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            HttpDialogUtil.dismissDialog();
                            ToastUtils.showToastShort(R.string.failed);
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                // The add response is parsed by hand to read both the code and the
                                // new id. Malformed JSON falls through to the failure message.
                                JSONObject json = new JSONObject(response);
                                if ("0".equals(json.optString("code"))) {
                                    // getString throws if "id" is missing, which also leads to the
                                    // failure message.
                                    id = json.getString("id");
                                    picIndex = 0;
                                    uploadPicture(name);
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            HttpDialogUtil.dismissDialog();
                            ToastUtils.showToastShort(R.string.failed);
                        }
                    });
        }
    }

    /**
     * 逐张上传图片（base64），全部完成后结束
     */
    private void uploadPicture(final String name) {
        // With two paths, indexes 0 and 1 are uploaded and the call at index 2 finishes. With
        // none, it finishes right after the skill request. Edit mode then sends a local broadcast,
        // and publish mode returns result 1000.
        if (picIndex == uploadPaths.size()) {
            HttpDialogUtil.dismissDialog();
            ToastUtils.showToastShort(R.string.success);
            if ("edit".equals(type)) {
                // Tells SkillDetailActivity's receiver that the skill was edited.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(SkillDetailActivity.Receiver.ACTION));
            } else {
                Intent data = new Intent();
                data.putExtra("name_skill", name);
                data.putExtra("skillId", id);
                // Result 1000 returns the new skill's name and id to the caller.
                setResult(1000, data);
            }
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("base64", CompressUtil.bitmapToString(uploadPaths.get(picIndex)));
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=me&a=skill_pic_add", map,
                new OkHttpClientManager.ResultCallback<Code>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Errors and any response alike move on to the next picture, so no upload
                        // result stops the chain or shows a message.
                        picIndex++;
                        uploadPicture(name);
                    }

                    @Override
                    public void onResponse(Code response) {
                        picIndex++;
                        uploadPicture(name);
                    }
                }, this);
    }

    @Override
    protected String setMyTitle() {
        // The type extra also picks the title here and the right-hand button text in
        // initViewsAndEvents.
        return getString("edit".equals(type) ? R.string.edit_skill : R.string.publish_skill);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getString("type");
        // Only edit mode reads these extras. In publish mode, id stays null until the add response
        // arrives.
        if ("edit".equals(type)) {
            id = extras.getString("id");
            skill = extras.getString("skill");
            describe = extras.getString("describe");
            price = extras.getString("price");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_skill;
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
        setTvRight("edit".equals(type) ? R.string.save : R.string.issue);
        etSkillName = (EditText) findViewById(R.id.etSkillName);
        etSkillPrice = (EditText) findViewById(R.id.etSkillPrice);
        etSkillDesc = (EditText) findViewById(R.id.etSkillDesc);
        if ("edit".equals(type)) {
            etSkillName.setText(skill);
            etSkillPrice.setText(price);
            etSkillDesc.setText(describe);
            ArrayList<String> skills = MyApplication.getApplication().getSkills();
            if (skills != null) {
                for (String url : skills) {
                    PublishImg img = new PublishImg();
                    img.setType(PublishImgType.TYPE_PATH);
                    // isFrom 1 marks a picture loaded from the server. nextActivity uploads such a
                    // picture from its net path instead of its display path.
                    img.setIsFrom(1);
                    img.setPath(PIC_HOST + url);
                    imgs.add(img);
                }
            }
        }
        PublishImg add = new PublishImg();
        add.setType(PublishImgType.TYPE_ADD);
        // The add tile goes last, after any existing pictures.
        imgs.add(add);
        RecyclerView rvSkillPic = (RecyclerView) findViewById(R.id.rvSkillPic);
        rvSkillPic.setLayoutManager(new GridLayoutManager(this, 4));
        publishAdapter = new PublishAdapter(this, imgs);
        publishAdapter.setAddPublishImgListener(this);
        publishAdapter.setOnRecyclerItemListener(this);
        rvSkillPic.setAdapter(publishAdapter);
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
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null) {
                // Every returned path is inserted as a local picture. A null list adds nothing.
                for (String path : photos) {
                    PublishImg img = new PublishImg();
                    img.setType(PublishImgType.TYPE_PATH);
                    img.setPath(path);
                    publishAdapter.insertData(img, 100);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        publishAdapter.removeData(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Long press only switches delete mode on. Nothing here switches it off.
        publishAdapter.setIsDelete(true);
        publishAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImgItemClick(View view, int position, Object data) {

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
