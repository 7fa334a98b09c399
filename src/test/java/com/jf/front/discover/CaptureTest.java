/*
 * Drives the QR scanner on Robolectric. The test opens the scan screen from the Discover tab,
 * hands the camera a fake preview surface, then feeds preview frames built by frame(). It checks
 * that a blank frame shows nothing and that a frame holding a code shows the decoded text.
 */
package com.jf.front.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jf.front.R;
import com.jf.front.activity.HomeActivity;
import com.jf.front.activity.qrcode.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest extends DiscoverTestBase {

    /** A camera preview frame (NV21: luminance, then grey chroma) showing the given QR code, or nothing. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 has a full-size Y plane and a half-size interleaved chroma plane: 640x480 gives
        // 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 means zero colour in both chroma channels, so every pixel is grey-scale.
        Arrays.fill(frame, (byte) 128);
        // 235 is the top of video-range luminance, which gives a near-white background.
        Arrays.fill(frame, 0, width * height, (byte) 235);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height / 2, height / 2);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Dark modules get luminance 16 and are shifted by a quarter of each side:
                        // at 640x480 the 240-pixel code spans x 160–399 and y 120–359. The code
                        // stays inside the frame while height/2 fits within 3/4 of the width.
                        frame[(y + height / 4) * width + x + width / 4] = 16;
                    }
                }
            }
        }
        return frame;
    }

    @Test
    public void scanningAQrCodeShowsItsText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.rbHomeTab2).performClick();
        waitFor(() -> home.findViewById(R.id.discover_sys) != null);
        home.findViewById(R.id.discover_sys).performClick();
        CaptureActivity screen = follow(home, CaptureActivity.class);
        SurfaceView preview = screen.findViewById(R.id.svCapturePreview);
        // Robolectric creates no real surface, so the test calls surfaceCreated on each registered
        // callback itself.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // An always-true condition just runs the main looper once for 50ms, so work already posted
        // runs.
        waitFor(() -> true);
        // The screen's private camera field is read by reflection to reach its shadow.
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        ShadowCamera device = shadowOf(camera);
        assertEquals(holder, device.getPreviewDisplay());
        Camera.Size size = camera.getParameters().getPreviewSize();

        // a frame with no code in it: nothing shows and the scanner looks at the next frame
        device.invokePreviewCallback(frame(null, size.width, size.height));
        // The pause gives work running off the main thread time to post back before the looper
        // runs, so a wrong result would already be showing at the GONE check.
        Thread.sleep(300);
        waitFor(() -> true);
        View result = screen.findViewById(R.id.tvCaptureResult);
        assertEquals(View.GONE, result.getVisibility());

        device.invokePreviewCallback(frame("http://app.example/u/42", size.width, size.height));
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("http://app.example/u/42", text(screen, R.id.tvCaptureResult));
    }
}
