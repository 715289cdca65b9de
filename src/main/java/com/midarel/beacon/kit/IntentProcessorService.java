package com.midarel.beacon.kit;

import android.app.IntentService;
import android.content.Intent;

/**
 * Turns what BeaconProcessService reports into broadcasts for the app: each scan batch
 * (UPDATE_BEACONS) as "com.midarel.bootcompleted" with the beacons in the extra "beacon"
 * (ibeacon.MyReceiver), and a monitored region entered or left (MONITORED_REGION) as
 * "com.midarel.region" with its uniqueId in "region" and "inside". New and gone beacons
 * (MONITORED_BEACON) and beacons added to an occupied region (UPDATE_BEACONS_IN_REGION) have no
 * receiver in the app and are not forwarded.
 */
public class IntentProcessorService extends IntentService {

    public IntentProcessorService() {
        super("IntentProcessorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent broadcast;
        if (intent.hasExtra(BeaconProcessService.UPDATE_BEACONS)) {
            broadcast = new Intent("com.midarel.bootcompleted");
            broadcast.putParcelableArrayListExtra("beacon",
                    intent.<Beacon>getParcelableArrayListExtra(BeaconProcessService.UPDATE_BEACONS));
        } else if (intent.hasExtra(BeaconProcessService.MONITORED_REGION)) {
            MonitoredRegion monitored = intent.getParcelableExtra(BeaconProcessService.MONITORED_REGION);
            broadcast = new Intent("com.midarel.region");
            broadcast.putExtra("region", monitored.region.uniqueId);
            broadcast.putExtra("inside", monitored.inside);
        } else {
            return;
        }
        sendBroadcast(broadcast);
    }
}
