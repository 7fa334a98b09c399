/*
 * Scans QR codes from the camera preview one frame at a time. Once the surface exists and camera
 * permission is granted, openCamera starts the preview and posts ID_RESTART_PREVIEW. The
 * main-thread captureHandler then asks for a single frame, onPreviewFrame forwards it to a decode
 * thread, and decode reports back to captureHandler. A failure asks for the next frame; a success
 * shows the text and asks for none, so scanning stops at the first result. The decode thread is
 * created in each onResume and told to quit in onPause, after the camera is closed.
 */
package com.jf.front.activity.qrcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.activity.qrcode.utils.Constants;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.util.ToastUtils;

/**
 * 扫一扫：从相机预览帧里识别二维码（在解码线程里用 zxing），识别出来后显示其文字
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Request code matched in onRequestPermissionsResult to recognise this camera permission
     * request.
     */
    private static final int REQUEST_CAMERA = 0xca;

    private SurfaceView svCapturePreview;
    private TextView tvCaptureResult;
    private Camera camera;
    /**
     * True while the preview surface exists. The camera is opened only then, because
     * setPreviewDisplay needs a ready holder.
     */
    private boolean hasSurface = false;
    private HandlerThread decodeThread;
    /**
     * Handler bound to the decode thread's looper; it is replaced on every onResume.
     */
    private Handler decodeHandler;

    /**
     * 主线程：要下一帧、识别失败再要一帧、识别成功显示结果
     */
    private final Handler captureHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.ID_RESTART_PREVIEW:
                case Constants.ID_DECODE_FAILED:
                    // The camera may already be closed when a late message arrives, and then no
                    // new frame is requested.
                    if (camera != null) {
                        camera.setOneShotPreviewCallback(CaptureActivity.this);
                    }
                    break;
                case Constants.ID_DECODE_SUCCESS:
                    // msg.obj carries the decoded text. No further frame is requested, so scanning
                    // ends here.
                    tvCaptureResult.setText((String) msg.obj);
                    tvCaptureResult.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void nextActivity() {

    }

    @Override
    protected String setMyTitle() {
        return getResources().getString(R.string.capture);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_capture;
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
        svCapturePreview = (SurfaceView) findViewById(R.id.svCapturePreview);
        tvCaptureResult = (TextView) findViewById(R.id.tvCaptureResult);
        svCapturePreview.getHolder().addCallback(this);
        // nextActivity does nothing on this screen, so the right title-bar button is hidden.
        setNoNext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is started on every resume because onPause makes the previous one quit.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Constants.ID_DECODE:
                        decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                        break;
                    case Constants.ID_QUIT:
                        // Runs on the decode thread, so this quits that thread's looper and lets
                        // the thread end. Decode messages queued before ID_QUIT are still handled
                        // first.
                        Looper.myLooper().quit();
                        break;
                }
            }
        };
        // Without permission, a request is made and onRequestPermissionsResult opens the camera.
        // With permission, the camera opens now if the surface is ready; otherwise surfaceCreated
        // opens it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is closed before the decode thread is told to quit, so no new frames get
        // queued behind ID_QUIT.
        closeCamera();
        decodeHandler.sendEmptyMessage(Constants.ID_QUIT);
        // Drops pending main-thread messages from this session, such as a queued frame request.
        captureHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens only for this request code, a granted first result and an existing surface; a
        // denial opens nothing.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && hasSurface) {
            openCamera();
        }
    }

    private void openCamera() {
        // Both surfaceCreated and the permission result can call this, so a camera that is already
        // open is kept.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns null when the device has no back-facing camera.
            camera = Camera.open();
            if (camera == null) {
                ToastUtils.showToastShort("无法打开相机！");
                return;
            }
            camera.setPreviewDisplay(svCapturePreview.getHolder());
            // Rotates only what is displayed; frames given to onPreviewFrame keep the sensor
            // orientation.
            camera.setDisplayOrientation(90);
            camera.startPreview();
            // Starts the frame loop by having captureHandler ask for the first frame.
            captureHandler.sendEmptyMessage(Constants.ID_RESTART_PREVIEW);
        } catch (Exception e) {
            // Releases a camera left half set up by whichever step threw.
            closeCamera();
            ToastUtils.showToastShort("无法打开相机！");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The one-shot callback is cleared before stopping, so no frame is delivered during
            // shutdown.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame size comes from the current parameters. Width and height travel in arg1 and
        // arg2, and the bytes in obj.
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.obtainMessage(Constants.ID_DECODE, size.width, size.height, data).sendToTarget();
    }

    /**
     * 在解码线程里识别一帧（NV21，只用亮度）
     */
    private void decode(byte[] data, int width, int height) {
        // Uses the whole frame, unmirrored, as the scan area. In NV21 the first width*height bytes
        // are luminance, e.g. 307200 bytes for a 640x480 frame.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Any exception, including no code being found in the frame, counts as a failed frame
            // and leads to a request for the next one.
            captureHandler.obtainMessage(Constants.ID_DECODE_SUCCESS, result.getText()).sendToTarget();
        } catch (Exception e) {
            captureHandler.sendEmptyMessage(Constants.ID_DECODE_FAILED);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening twice if this callback repeats before surfaceDestroyed.
        if (!hasSurface) {
            hasSurface = true;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is closed in onPause.
        hasSurface = false;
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
