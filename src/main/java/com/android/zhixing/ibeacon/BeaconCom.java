/*
 * Orders beacons by ascending accuracy through the raw Comparator interface, returning -1, 0 or 1
 * from the sign of the difference after casting both arguments to Beacon.
 */
package com.android.zhixing.ibeacon;

import com.midarel.beacon.kit.Beacon;

import java.util.Comparator;

public class BeaconCom extends Beacon implements Comparator{
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByAccuracy((Beacon) lhs, (Beacon) rhs);
    }


    public int compareByAccuracy(Beacon o1, Beacon o2) {
        if (o1.getAccuracy()-o2.getAccuracy() > 0 ) {
            return 1;
        } else if (o1.getAccuracy() - o2.getAccuracy() < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
