package com.midarel.beacon.kit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * The app's handle on the kit: binds BeaconProcessService, which binds BeaconService and scans
 * while bound, and hands it the listener and the regions to monitor, keeping them until the
 * service is connected. The services read the scan and update periods (ms) when they are
 * created, and beaconExitTime at each batch.
 */
public class MidarelBeaconManager {
    public static long foregroundScanPeriod = 1100;
    public static long foregroundBetweenScanPeriod = 500;
    public static long backgroundScanPeriod = 1100;
    public static long backgroundBetweenScanPeriod = 10000;
    /**
     * A beacon not seen for longer than this is gone, and leaves its regions.
     */
    public static long beaconExitTime = 8000;
    public static long updateBeaconPeriod = 1000;

    private Context context;
    private boolean bound;
    private BeaconProcessService service;
    private BeaconManagerListener listener;
    private ArrayList<Region> regions = new ArrayList<Region>();
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((BeaconProcessService.BeaconProcessServiceBinder) binder).getService();
            if (listener != null) {
                service.registerListener(listener);
            }
            for (Region region : regions) {
                monitor(region);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public MidarelBeaconManager(Context context) {
        this.context = context;
    }

    /**
     * Binds BeaconProcessService once; later calls keep that binding.
     */
    public void bind() {
        if (!bound) {
            Intent intent = new Intent(context, BeaconProcessService.class);
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void registerListener(BeaconManagerListener listener) {
        this.listener = listener;
        if (service != null) {
            service.registerListener(listener);
        }
    }

    /**
     * Monitors the beacons with this uuid and, when given, major and minor; a null major or minor
     * matches any.
     */
    public void startMonitoringRegion(String uniqueId, String uuid, Integer major, Integer minor) {
        Region region = new Region();
        region.uniqueId = uniqueId;
        region.uuid = uuid;
        region.major = major == null ? Integer.MAX_VALUE : major;
        region.minor = minor == null ? Integer.MAX_VALUE : minor;
        region.type = major == null ? 0 : minor == null ? 1 : 2;
        regions.add(region);
        if (service != null) {
            monitor(region);
        }
    }

    private void monitor(Region region) {
        try {
            service.messenger.send(Message.obtain(null, BeaconProcessService.START_MONITOR_REGION, region));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
