/* Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves here: gets
   positions from android.location.LocationManager (last known fix, then updates) and reports them
   as AMapLocation on the main thread. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    /** Error code reported when no provider can be used (none enabled, or no permission). */
    private static final int ERROR_NO_PROVIDER = 12;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastLocation;
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // This stub passes the platform's WGS-84 coordinates on unchanged, whereas the AMap
            // SDK reports positions in GCJ-02 coordinates.
            deliver(new AMapLocation(location));
            if (option.isOnceLocation()) {
                stopLocation();
            }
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

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return lastLocation;
    }

    /**
     * Reports the freshest last-known fix at once, if there is one. Then, unless a once-only
     * location is asked for and was already reported, listens for updates from every usable
     * provider. With no usable provider an AMapLocation with a non-zero error code is reported.
     */
    public void startLocation() {
        // This stub takes positions only from the platform LocationManager, unlike the AMap SDK,
        // which also locates through its own network positioning.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
            if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
            providers.add(LocationManager.PASSIVE_PROVIDER);
        }
        Location best = null;
        List<String> usable = new ArrayList<>();
        for (String provider : providers) {
            try {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                usable.add(provider);
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (best == null || known.getTime() > best.getTime())) {
                    best = known;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // no permission for, or no such, provider
            }
        }
        if (best != null) {
            deliver(new AMapLocation(best));
            if (option.isOnceLocation()) {
                return;
            }
        }
        stopLocation();
        for (String provider : usable) {
            try {
                manager.requestLocationUpdates(provider, Math.max(0, option.getInterval()), 0f,
                        platformListener, Looper.getMainLooper());
                started = true;
            } catch (SecurityException | IllegalArgumentException ignored) {
                // skip this provider
            }
        }
        if (!started && best == null) {
            AMapLocation failure = new AMapLocation("");
            failure.setErrorCode(ERROR_NO_PROVIDER);
            failure.setErrorInfo("no location provider available");
            deliver(failure);
        }
    }

    public void stopLocation() {
        if (started) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(platformListener);
            }
            started = false;
        }
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void deliver(final AMapLocation location) {
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            lastLocation = location;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
