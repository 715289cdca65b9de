package com.midarel.beacon.kit;

/**
 * Told the outcome of one write, kept in MidarelBeaconConnection.pendingOperations under the
 * operation's name until the write completes.
 */
interface OperationCallback {
    void onSuccess();

    void onFailure(int status);
}
