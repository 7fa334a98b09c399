/*
 * Shows a photo album in a five-column grid, loaded from the server for either the logged-in user
 * or another user whose uid arrives in the extras. The "type" extra, compared with "otherphotos",
 * chooses the uid, the title button and what taps and long presses do. For the user's own album,
 * the right title button opens a photo picker capped at the adapter's remaining slots. uploadPhoto
 * sends the picked paths one at a time, advancing photoIndex from each callback; after the last
 * one it broadcasts the change and reloads the album. A long press turns on delete mode, where
 * taps send a delete request by photo id, and Back leaves delete mode before it leaves the screen.
 */
package com.jf.front.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jf.front.R;
import com.jf.front.activity.adapter.MinePhotosAdapter;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.response.Code;
import com.jf.front.bean.response.PhotoResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.DialogUtil;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.util.CompressUtil;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.mine.localimage.utils.PhotoPickerIntent;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPhotosActivity extends BaseActivity implements OnRecyclerItemClickListener,MinePhotosAdapter.OnPhotoLongClickListener {

    private RecyclerView mDataRv;
    /**
     * Request code for the picker; onActivityResult acts only on results that carry it.
     */
    private final int REQUEST_CODE = 51713;
    /**
     * Local paths returned by the picker; uploadPhoto walks them in order using photoIndex.
     */
    private ArrayList<String> photos;
    /**
     * Action of the local broadcast sent after each successful upload batch or delete, for
     * receivers registered with LocalBroadcastManager.
     */
    public static final String RECEIVER_MINEPHOTO = "com.jf.front.minephoto.receiver";
    /**
     * Only the value "otherphotos" is tested; any other value is treated as the user's own album.
     */
    private String type;
    /**
     * Photo paths of the other user, passed in by the caller and used only to page through them in
     * the viewer; the server reply never fills this list.
     */
    private ArrayList<String> minePhotos = new ArrayList<>();
    private String photo_uid;
    /**
     * Index of the next entry in photos to upload. nextActivity resets it to 0 before each picker
     * session, and each upload callback advances it by one.
     */
    private int photoIndex = 0;
    private MaterialDialog.Builder builder;
    /**
     * loadingDialog covers a whole upload batch and loadDialog a single delete; both are created
     * on first use and cannot be cancelled.
     */
    private Dialog loadingDialog,loadDialog;

    @Override
    protected void nextActivity() {
        photoIndex = 0;
        if (photos != null && photos.size() > 0) {
            photos.clear();
        }
        PhotoPickerIntent intent = new PhotoPickerIntent(MyPhotosActivity.this);
        intent.setPhotoCount(minePhotosAdapter.getResidueNum());
        intent.setShowCamera(true);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected String setMyTitle() {
        return getResources().getString(R.string.mine_photos);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The value is read and compared without a null check, so callers must always supply
        // "type".
        type = extras.getString("type");

        // Only other-user mode carries the path list and the owner's uid.
        if (type.equals("otherphotos")) {

            minePhotos = extras.getStringArrayList("minePhotos");
            photo_uid = extras.getString("photo_uid");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_myphotos;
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

    MinePhotosAdapter minePhotosAdapter;

    @Override
    protected void initViewsAndEvents() {
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);

        // Other users' albums get an empty right button text; the user's own album gets the "add"
        // text.
        if (type.equals("otherphotos")) {
            setTvRight("");
        } else {
            setTvRight(R.string.add);
        }

        // The adapter starts with no data; getPhotos fills it through addMoreDatas.
        minePhotosAdapter = new MinePhotosAdapter(this, null);
        minePhotosAdapter.setOnPhotoLongClickListener(this);
        mDataRv.setLayoutManager(new GridLayoutManager(this, 5));
        mDataRv.setItemAnimator(new DefaultItemAnimator());

        minePhotosAdapter.setOnRecyclerItemClickListener(this);
        mDataRv.setAdapter(minePhotosAdapter);

        // The button stays hidden until the getPhotos reply shows there is room for another photo.
        tvRight.setVisibility(View.INVISIBLE);

        getPhotos();
    }

    /**
     * 获取全部图片
     */
    private void getPhotos() {
        // The posted uid decides whose album comes back: photo_uid in other-user mode, otherwise
        // the stored login uid.
        Map<String, String> map = new HashMap<String, String>();
        if (type.equals("otherphotos")) {

            map.put("uid", photo_uid);
        } else {

            map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        }

        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=me&a=album", map, new OkHttpClientManager.ResultCallback<List<PhotoResponse>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort("获取相册失败！");
            }

            @Override
            public void onResponse(List<PhotoResponse> photoResponses) {
                Trace.i("info", "访问个人图集  共有  " + photoResponses.size() + "张图片");
                //如果9张则不能在添加否则可以
                if (photoResponses.size() >= 9) {
                    tvRight.setVisibility(View.INVISIBLE);
                } else {
                    tvRight.setVisibility(View.VISIBLE);
                }
                // The reply is added to the adapter rather than replacing it.
                minePhotosAdapter.addMoreDatas(photoResponses);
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result for another request code, does nothing.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data!=null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");

                if (photos.size()>0) {
                    // The end branch of uploadPhoto dismisses loadingDialog, so the dialog must
                    // exist by the time the last upload callback arrives.
                    uploadPhoto();
                    if (loadingDialog == null) {
                        loadingDialog = DialogUtil.createLoadingDialog(this);
                        loadingDialog.setCancelable(false);
                    }
                    loadingDialog.show();
                }

            }

        }
    }

    /**
     * Each upload callback increments photoIndex and calls this method again, so uploads run one
     * after another in picker order, and a failed one is reported and skipped. With 3 photos,
     * requests go out for indices 0, 1 and 2; the fourth call sees photoIndex == 3 and finishes
     * the batch.
     */
    private void uploadPhoto() {
        if (photos.size() > 0) {
            if (photoIndex == photos.size()) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                //如果已经存满9张，则不能在添加，否则可以
                if (minePhotosAdapter.getResidueNum() > 0) {
                    tvRight.setVisibility(View.VISIBLE);

                } else {
                    tvRight.setVisibility(View.INVISIBLE);
                }
                sendPhotoReceiver();
                // 重新取相册：刚上传的图片这才有服务器的 id 和路径，才能删除和查看
                getPhotos();
            } else {
                Log.i("lx", "fddg===" + photos.size());
                Map<String, String> map = new HashMap<>();
                map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
                // Uploads always post the login uid, because only the user's own album offers
                // adding.
                map.put("base64", CompressUtil.bitmapToString(photos.get(photoIndex)));
                OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=me&a=add_pic", map, new OkHttpClientManager
                        .ResultCallback<Code>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // The message numbers photos from 1, so index 0 is reported as photo 1.
                        ToastUtils.showToastShort("第 " + (photoIndex + 1) + " 张上传失败！");
                        photoIndex++;
                        uploadPhoto();

                    }

                    @Override
                    public void onResponse(Code code) {
                        // The reply code is parsed with Integer.parseInt, so it must be numeric; 0
                        // means success.
                        if (Integer.parseInt(code.getCode()) == 0) {
                            ToastUtils.showToastShort("第 " + (photoIndex + 1) + " 张上传成功！");
                            // The local path is shown at once, before the reload brings the
                            // server's copy.
                            minePhotosAdapter.insertData(photos.get(photoIndex));
                        } else {
                            ToastUtils.showToastShort("第 " + (photoIndex + 1) + " 张上传失败！");
                        }
                        photoIndex++;
                        uploadPhoto();
                    }
                }, this);

            }
        } else {
            // Reached only when the list is empty; onActivityResult already skips empty
            // selections.
            ToastUtils.showToastShort("您的照片没有选中，请重新选择！");
        }
    }

    /**
     * 发送个人相册变动的广播
     */
    private void sendPhotoReceiver() {
        // The intent carries only the action and no extras, so receivers learn only that the album
        // changed.
        Intent intent = new Intent();
        intent.setAction(RECEIVER_MINEPHOTO);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Trace.i("info", "发送更改个人相册广播！");
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // In delete mode a tap deletes, and the adapter's item data is cast to PhotoResponse.
        if (minePhotosAdapter.isDelete()) {
            //删除图片

            PhotoResponse photoResponse = (PhotoResponse) data;
            deleteThisPhoto(photoResponse, position);
        } else {

            // The position indexes the list given to the viewer: minePhotos from the extras for
            // another user, or the adapter's getPhotoPaths for the user's own album.
            if (type.equals("otherphotos")) {

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("genqianer.ui.photocheck.pageCount", minePhotos);
                Trace.i("app1130","别人的相册---------");
                bundle.putInt("genqianer.ui.photocheck.page.item", position);
                readyGo(ViewPicAvtivity.class, bundle);
                // Passing 0 and 0 turns off the enter and exit animations.
                overridePendingTransition(0, 0);
            } else {

                Bundle bundle = new Bundle();

                Trace.i("app1130","我的相册---------");

                Trace.i("app1130","共有----"+minePhotosAdapter.getItemCount()+"  张相片");
                bundle.putStringArrayList("genqianer.ui.photocheck.pageCount", minePhotosAdapter.getPhotoPaths());
                bundle.putInt("genqianer.ui.photocheck.page.item", position);
                readyGo(ViewPicAvtivity.class, bundle);
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in delete mode only leaves delete mode and consumes the key; otherwise it behaves
        // normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && minePhotosAdapter.isDelete()) {
            minePhotosAdapter.setIsDelete(false);
            minePhotosAdapter.notifyDataSetChanged();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onLongClick(PhotoResponse photoResponse, int pos) {
        // Only the user's own album can enter delete mode; notifyDataSetChanged redraws every item
        // in the delete state.
        if (!type.equals("otherphotos")) {
            //可以删除
            minePhotosAdapter.setIsDelete(true);
            minePhotosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeletePhoto(PhotoResponse photoResponse, int pos) {
        deleteThisPhoto(photoResponse, pos);
    }

    @Override
    public void onImgClick(PhotoResponse photoResponse, int pos) {
        // Image clicks reported through this listener also delete the photo, the same as the
        // delete icon.
        deleteThisPhoto(photoResponse, pos);
    }

    /**
     * 删除图片
     */
    private void deleteThisPhoto(final PhotoResponse photoResponse, final int pos) {

        // The dialog is created once and then reused for later deletes.
        if (loadDialog == null) {
            loadDialog = DialogUtil.createLoadingDialog(this);
            loadDialog.setCancelable(false);
        }
        loadDialog.show();

        Trace.i("info", "删除图片！");
        Map<String, String> map = new HashMap<>();
        // The server identifies the photo by its id, so only photos loaded from the server, not
        // just-inserted local paths, carry one.
        map.put("pid", photoResponse.getId());
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=me&a=del_pic", map, new OkHttpClientManager.ResultCallback<Code>() {
            @Override
            public void onError(Request request, Exception e) {
                Trace.i("info", "删除图片失败！");
                if (loadDialog!=null&&loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Code code) {
                if (code.getCode().equals("0")) {
                    // Removes the photo by the position captured when the delete was requested.
                    minePhotosAdapter.removePhoto(pos);
                    // A delete always frees a slot, so adding becomes possible again.
                    if (tvRight.getVisibility() == View.INVISIBLE) {
                        tvRight.setVisibility(View.VISIBLE);
                    }

                    // With the album empty there is nothing left to delete, so delete mode is
                    // turned off.
                    if (minePhotosAdapter.getItemCount() == 0) {
                        minePhotosAdapter.setIsDelete(false);
                    }
                    sendPhotoReceiver();
                }
                // The dialog is dismissed whatever the reply code, just as in onError.
                if (loadDialog!=null&&loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    /**
     * 删除成功后从相册移除该图片并发送广播
     */
    static class DeletePhotoCallback extends OkHttpClientManager.ResultCallback<Code> {
        final MyPhotosActivity activity;
        final PhotoResponse photoResponse;

        DeletePhotoCallback(MyPhotosActivity activity, PhotoResponse photoResponse) {
            this.activity = activity;
            this.photoResponse = photoResponse;
        }

        @Override
        public void onError(Request request, Exception e) {
            Trace.i("info", "删除图片失败！");
        }

        @Override
        public void onResponse(Code code) {
            if (code.getCode().equals("0")) {
                activity.minePhotosAdapter.removePhoto(photoResponse);
                activity.sendPhotoReceiver();
            }
        }
    }
}
