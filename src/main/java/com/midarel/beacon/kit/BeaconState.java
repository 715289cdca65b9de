/*
 * Holds one long time, set at construction; the field is not final.
 */
package com.midarel.beacon.kit;

class BeaconState {
    long lastSeenTime;

    BeaconState(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }
}
