package com.midarel.beacon.kit;

/**
 * Hears connect (op 0) and disconnect (op 1) results with the same state codes as
 * BeaconConnectionCallback.onConnectedState.
 */
interface ConnectionStateListener {
    void onStateChanged(int op, int state);
}
