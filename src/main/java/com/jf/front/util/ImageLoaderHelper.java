/*
 * A lazily created singleton that builds Universal-Image-Loader DisplayImageOptions. Every variant
 * starts from a shared base that caches in memory and on disk, applies EXIF orientation, and
 * decodes to RGB_565. Each variant sets one placeholder image for loading, an empty URI and
 * failure. The placeholder is either the default drawable, the default with optional rounded
 * corners, or a drawable the caller passes.
 */
package com.jf.front.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.jf.front.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal-Image-Loader 的显示参数
 */
public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;
    private final Context context;

    private ImageLoaderHelper(Context context) {
        // Only the application context is kept. The context passed to later getInstance calls is
        // ignored once the instance exists.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoaderHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new ImageLoaderHelper(ctx);
        }
        return instance;
    }

    private DisplayImageOptions.Builder builder() {
        // A fresh builder is returned on each call, so the variants never share mutable state.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /** 默认图 icon_default_img */
    public DisplayImageOptions getDisplayOptions() {
        return builder()
                .showImageOnLoading(R.drawable.icon_default_img)
                .showImageForEmptyUri(R.drawable.icon_default_img)
                .showImageOnFail(R.drawable.icon_default_img)
                .build();
    }

    /** 圆角（dp），0 不圆角 */
    public DisplayImageOptions getDisplayOptions(int round) {
        DisplayImageOptions.Builder builder = builder()
                .showImageOnLoading(R.drawable.icon_default_img)
                .showImageForEmptyUri(R.drawable.icon_default_img)
                .showImageOnFail(R.drawable.icon_default_img);
        // A round value of 0 or less keeps the library's default displayer, with no rounding.
        if (round > 0) {
            // The dp value is converted to pixels; for example, 8dp at density 2.0 gives a 16px
            // corner radius.
            builder.displayer(new RoundedBitmapDisplayer(Math.round(context.getResources().getDisplayMetrics().density * round)));
        }
        return builder.build();
    }

    /** 指定默认图 */
    public DisplayImageOptions getDisplayOptions(Drawable defaultDrawable) {
        // The same caller-supplied drawable is used for the loading, empty and failed states.
        return builder()
                .showImageOnLoading(defaultDrawable)
                .showImageForEmptyUri(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .build();
    }
}
