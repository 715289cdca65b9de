package com.midarel.beacon.kit;

import java.util.ArrayList;

/**
 * The app's listener on BeaconProcessService (MidarelBeaconManager.registerListener). Its calls
 * come on the service's worker thread.
 */
public interface BeaconManagerListener {
    void onNewBeacon(Beacon beacon);

    void onGoneBeacon(Beacon beacon);

    /**
     * The last batch, every MidarelBeaconManager.updateBeaconPeriod.
     */
    void onUpdateBeacon(ArrayList<Beacon> beacons);
}
