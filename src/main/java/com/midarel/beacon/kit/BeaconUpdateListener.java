package com.midarel.beacon.kit;

import java.util.ArrayList;

/**
 * Gets the beacons of each scan window from BeaconService.
 */
public interface BeaconUpdateListener {
    void onBeaconsUpdated(ArrayList<Beacon> beacons);
}
