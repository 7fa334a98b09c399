/*
 * Gets one position fix from the platform LocationManager, stores its latitude and longitude in
 * MyApplication, then calls Locationresults(). setOption() and setLocationResults() must come
 * before LocationNoDialog(). LocationNoDialog() either uses the last known fix at once or
 * registers the listener, which removes itself after the first fix.
 */
package com.jf.front.widget;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.jf.front.MyApplication;

/**
 * 用系统定位服务取一次位置，存进 MyApplication（getLatitude / getLongitude）后回调 Locationresults()
 */
public class MyLocationTool {

    public interface LocationResults {
        void Locationresults();
    }

    private final LocationManager locationManager;
    private LocationResults locationResults;
    /** 定位间隔（毫秒） */
    private int scanSpan = 1000;
    private boolean openGps = true;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // 拿到一次位置就停止
            locationManager.removeUpdates(this);
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public MyLocationTool(Context context) {
        // Using the application context keeps the manager from being tied to the caller's context.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * @param scanSpan      定位间隔（毫秒）
     * @param openGps       是否用 GPS
     * @param isNeedAddress 是否要地址（这里只存经纬度）
     */
    public void setOption(int scanSpan, boolean openGps, boolean isNeedAddress) {
        this.scanSpan = scanSpan;
        this.openGps = openGps;
    }

    public void setLocationResults(LocationResults locationResults) {
        this.locationResults = locationResults;
    }

    /**
     * 不弹进度框定位：有最近的位置就直接用，否则等下一次定位
     */
    public void LocationNoDialog() {
        // GPS is used only when openGps is set and the GPS provider is switched on; in every other
        // case the network provider is used.
        String provider = openGps && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            // Clears an earlier pending request, so repeated calls leave at most one listener
            // registered.
            locationManager.removeUpdates(listener);
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                // The cached fix is delivered before this method returns, and it may be old.
                onLocation(last);
            } else {
                // minTime is scanSpan ms and minDistance is 0; callbacks arrive on the main
                // looper, so Locationresults() runs on the UI thread.
                locationManager.requestLocationUpdates(provider, scanSpan, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // 没有定位权限：不定位
        }
    }

    /**
     * Both the cached-fix path and the fresh-fix path end here, so storage and the callback behave
     * the same for each.
     */
    private void onLocation(Location location) {
        MyApplication application = MyApplication.getInstance();
        application.setLatitude(location.getLatitude());
        application.setLongitude(location.getLongitude());
        if (locationResults != null) {
            locationResults.Locationresults();
        }
    }
}
