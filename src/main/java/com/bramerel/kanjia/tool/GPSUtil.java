package com.bramerel.kanjia.tool;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location-service check (Wi-Fi scans and the current SSID need it on).
 */
public class GPSUtil {

    /** Whether satellite or network location is switched on. */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
