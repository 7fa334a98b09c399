/*
 * Drives a progress bar from the image loader's callbacks. It shows the bar when a load starts and
 * hides it when the load completes or fails. On failure it also shows a short toast naming the
 * kind of failure.
 */
package com.jf.front.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadProgressListener implements ImageLoadingListener {

    final PagerAdapter adapter;
    final ProgressBar progressBar;

    ImageLoadProgressListener(PagerAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Made visible when the load starts; onLoadingComplete and onLoadingFailed set it back to
        // GONE.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String message = null;
        // Maps the loader's failure type to toast text; for example, DECODING_ERROR gives "Image
        // can't be decoded", and a type with no case leaves message null.
        switch (failReason.getType()) {
            case IO_ERROR:
                message = "Input/Output error";
                break;
            case DECODING_ERROR:
                message = "Image can't be decoded";
                break;
            case NETWORK_DENIED:
                message = "Downloads are denied";
                break;
            case OUT_OF_MEMORY:
                message = "Out Of Memory error";
                break;
            case UNKNOWN:
                message = "Unknown error";
                break;
            default:
                break;
        }
        // The toast takes its context from the target view, and the bar is hidden afterwards
        // whatever the failure type.
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
