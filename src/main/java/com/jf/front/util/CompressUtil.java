/*
 * Shrinks a local image file by power-of-two sampling until it fits within 480 by 800 pixels,
 * compresses it to JPEG at quality 60, and returns the bytes as a Base64 string.
 */
package com.jf.front.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 上传前压缩图片
 */
public class CompressUtil {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    private static final int QUALITY = 60;

    /**
     * 把本地图片缩小、压成 JPEG，返回 Base64 字符串；读不出图片时返回空串
     */
    public static String bitmapToString(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This decode reads only the image size into options and allocates no pixels.
        BitmapFactory.decodeFile(filePath, options);
        int scale = 1;
        // For example, a 1920x1080 image tries scale 2 (960x540, still too wide), then scale 4
        // (480x270), which fits. If the size cannot be read, the reported width and height do not
        // exceed the limits, so the scale stays 1.
        while (options.outWidth / scale > MAX_WIDTH || options.outHeight / scale > MAX_HEIGHT) {
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        // The decoder uses inSampleSize as a power of two, and the loop only produces powers of
        // two.
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        // The bitmap's pixels are released once the JPEG bytes are in the stream.
        bitmap.recycle();
        // DEFAULT Base64 inserts line breaks into long output.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
