package com.ralsavex.yige.common.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.Keep;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.yige.common.util.AppUtils;

/**
 * Keeps the last known device location; read by trace and camera code, and answers the route
 * main/location/load (login) with it.
 */
@ApiModule(getGroup = "main", getName = "location")
public class LocationCache {
    /**
     * One instance for the whole process; the location itself is static, so every caller sees the
     * same value.
     */
    private static final LocationCache INSTANCE = new LocationCache();
    private static boolean debug;

    /**
     * Last known location, null until init finds one.
     */
    public static Location location;

    public static LocationCache getInstance() {
        return INSTANCE;
    }

    public static void setDebug(boolean debug) {
        LocationCache.debug = debug;
    }

    /**
     * Reads the last known location of the network and GPS providers, when location permission
     * is granted.
     */
    public void init() {
        Context context = AppUtils.getContext();
        // Without a context or coarse location permission, init returns and leaves any earlier
        // location in place.
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The network fix is tried first; GPS is read only when the network provider has none.
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (last != null) {
                // A run that finds nothing never clears a location found earlier.
                location = last;
            }
        } catch (Exception e) {
            // Any failure leaves the cached location as it was; it is logged only when debug is
            // set.
            if (debug) {
                ZLog.warnThrowable("LocationCache init", e);
            }
        }
    }

    public double getLatitude() {
        // 0 stands for "no location yet", so it cannot be told apart from a real zero coordinate.
        return location == null ? 0.0D : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0D : location.getLongitude();
    }

    /**
     * Answers with the latitude and longitude, both 0 while no location is known.
     */
    @ApiMethod(isMainThread = false, action = "load")
    @Keep
    public void load(ApiReq req) {
        // This local hides the static field of the same name.
        Map<String, Double> location = new HashMap<>();
        location.put("latitude", getLatitude());
        location.put("longitude", getLongitude());
        req.callback(location);
    }
}
