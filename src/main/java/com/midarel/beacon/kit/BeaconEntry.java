/*
 * A plain pair of a beacon and a long time, with no methods.
 */
package com.midarel.beacon.kit;

class BeaconEntry {
    long time;
    Beacon beacon;
}
