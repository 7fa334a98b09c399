// Stand-in for com.mine.localimage's PhotoPickerIntent: the Intent that opens the photo picker screen
// (com.mine.localimage.PhotoPickerActivity, also a stand-in).
package com.mine.localimage.utils;

import android.content.Context;
import android.content.Intent;

import com.mine.localimage.PhotoPickerActivity;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    /** The most photos the user may tick. */
    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    /** Offers taking a new photo with the camera. */
    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
