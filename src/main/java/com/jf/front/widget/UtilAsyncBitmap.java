/*
 * Loads images by URL into ImageViews through an SD-card cache stored in an xyhome_cache folder on
 * external storage. init must run before get. It creates the folder and configures the cache's
 * callback, removal rule, URL-based file names, 20-second read timeout and waiting queue. get tags
 * the view with its URL. The callback then decodes the fetched file downsampled to the display
 * bounds and sets it only if the view's tag still matches that URL. initDisplayPixels replaces the
 * default 480x800 bounds with the screen size.
 */
package com.jf.front.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.FileNameRuleImageUrl;
import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;

import com.jf.front.R;

import java.io.File;

public class UtilAsyncBitmap {

    private static final String TAG_CACHE = "xyhome_cache";
    private static final int CACHE_SIZE = 10240;
    /**
     * These bounds are static, so initDisplayPixels on any instance changes them for every
     * instance.
     */
    private static int IMAGE_MAX_WIDTH = 480;
    private static int IMAGE_MAX_HEIGHT = 800;
    private static final String DEFAULT_CACHE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + TAG_CACHE;
    private ImageSDCardCache IMAGE_SD_CACHE = new ImageSDCardCache(CACHE_SIZE);
    private ImageSDCardCache.OnImageSDCallbackListener imageCallBack = new ImageSDCardCache.OnImageSDCallbackListener() {
        private static final long serialVersionUID = 1L;

        public void onPreGet(String imageUrl, View view) {
        }

        public void onGetNotInCache(String imageUrl, View view) {
            // When the URL is not yet cached, the placeholder image is shown until onGetSuccess
            // replaces it.
            if (view != null && (view instanceof ImageView)) {
                ((ImageView) view).setImageResource(R.drawable.icon_default_img);
            }
        }

        public void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache) {
            // The tag set in get guards against late results. If the view has since been given
            // another URL, this result is dropped.
            if (view.getTag().equals(imageUrl)) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                // Downsampling keeps the decoded bitmap near the display size instead of at full
                // resolution.
                option.inSampleSize = getImageScale(imagePath);
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, option);
                if (view != null && bitmap != null) {
                    ImageView imgView = (ImageView) view;
                    imgView.setImageBitmap(bitmap);
                    // Only images that were just downloaded fade in over 1000 ms. Cached images
                    // appear at once.
                    if (!isInCache) {
                        imgView.startAnimation(getInAlphaAnimation(1000));
                    }
                }
            }
        }

        public void onGetFailed(String imageUrl, String imagePath, View view, FailedReason failedReason) {
        }

    };

    public void init(Context context) {
        createFilePath(DEFAULT_CACHE_FOLDER + File.separator);
        IMAGE_SD_CACHE.initData(context, TAG_CACHE);
        IMAGE_SD_CACHE.setContext(context);
        IMAGE_SD_CACHE.setCacheFolder(DEFAULT_CACHE_FOLDER);
        IMAGE_SD_CACHE.setOnImageSDCallbackListener(imageCallBack);
        IMAGE_SD_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<String>());
        IMAGE_SD_CACHE.setFileNameRule(new FileNameRuleImageUrl());
        IMAGE_SD_CACHE.setHttpReadTimeOut(20000);
        IMAGE_SD_CACHE.setOpenWaitingQueue(true);
        IMAGE_SD_CACHE.setValidTime(-1);
    }

    public void initDisplayPixels(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        IMAGE_MAX_WIDTH = display.getWidth();
        IMAGE_MAX_HEIGHT = display.getHeight();
    }

    public void get(String url, View view) {
        ImageView imgView = (ImageView) view;
        // Clearing the drawable first keeps the previous image off a reused view until the new one
        // arrives.
        imgView.setImageDrawable(null);
        // The tag must be set before the cache call, because the callback compares against it.
        imgView.setTag(url);
        IMAGE_SD_CACHE.get(url, imgView);
    }

    public void saveDataToDb(Context context) {
        IMAGE_SD_CACHE.saveDataToDb(context, TAG_CACHE);
    }

    /**
     * Description 创建文件夹
     *
     * @param filePath filepath
     */
    private void createFilePath(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Description 等比缩放图片
     */
    private int getImageScale(String imagePath) {
        int scale = 1;
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, option);
        // Doubles scale while either side still reaches its bound, which gives a power of two for
        // inSampleSize. For example, a 2000x1500 image with 480x800 bounds goes to 2 (2000 ≥ 480),
        // then 4 (1000 ≥ 480), then 8 (500 ≥ 480), and stops at 250x187, so scale is 8.
        while ((option.outWidth / scale >= IMAGE_MAX_WIDTH || option.outHeight / scale >= IMAGE_MAX_HEIGHT)) {
            scale *= 2;
        }
        return scale;
    }

    private AlphaAnimation getInAlphaAnimation(long duration) {
        AlphaAnimation alpAnim = new AlphaAnimation(0, 1);
        alpAnim.setDuration(duration);
        return alpAnim;
    }
}
