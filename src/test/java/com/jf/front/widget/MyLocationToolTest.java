/*
 * Checks that MyLocationTool writes a GPS fix into MyApplication before it runs its callback. The
 * callback reads the position back from the application, so it would see old values if the order
 * were reversed.
 */
package com.jf.front.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.jf.front.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyLocationToolTest {

    @Test
    public void storesTheFixBeforeCallingBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions and turns on the GPS provider in the shadow services
        // before the tool starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        final List<String> seen = new ArrayList<>();
        MyLocationTool tool = new MyLocationTool(app);
        tool.setOption(1000, true, false);
        tool.setLocationResults(new MyLocationTool.LocationResults() {
            @Override
            public void Locationresults() {
                MyApplication application = MyApplication.getInstance();
                seen.add(application.getLatitude() + "," + application.getLongitude());
            }
        });
        tool.LocationNoDialog();
        // Starting the tool is not enough, because the callback waits for a fix.
        assertEquals(0, seen.size());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // Runs whatever the simulated fix queued on the main thread before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // Expects one call that saw the fix: 31.2304 + "," + 121.4737 gives "31.2304,121.4737",
        // and the list prints it in brackets.
        assertEquals("[31.2304,121.4737]", seen.toString());
    }
}
