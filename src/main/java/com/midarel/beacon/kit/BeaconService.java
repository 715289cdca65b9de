/*
 * Scans for Bluetooth LE beacons in repeating cycles and hands each cycle's distinct beacons to
 * one BeaconUpdateListener. Scanning starts in onCreate. setScanning(true) starts an LE scan and
 * posts a stop after currentScanPeriod, which reports a copy of beaconsInScan, clears it and posts
 * startScanRunnable after currentBetweenScanPeriod. leScanCallback parses each advertisement with
 * BeaconParser into beaconsInScan, which it shares with the stop step under that list's lock. A
 * new cycle starts only while a client is bound, and setBackgroundMode picks which pair of periods
 * is used.
 */
package com.midarel.beacon.kit;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BeaconService extends Service {
    public static final String TAG = BeaconService.class.getSimpleName();
    /**
     * Static, so all instances share these; the setters change them, but a cycle only uses new
     * values after setBackgroundMode copies them into the current periods.
     */
    private static volatile long foregroundScanPeriod = MidarelBeaconManager.foregroundScanPeriod;
    private static volatile long foregroundBetweenScanPeriod = MidarelBeaconManager.foregroundBetweenScanPeriod;
    private static volatile long backgroundScanPeriod = MidarelBeaconManager.backgroundScanPeriod;
    private static volatile long backgroundBetweenScanPeriod = MidarelBeaconManager.backgroundBetweenScanPeriod;
    /**
     * Passed to every BeaconParser; onUnbind clears both.
     */
    Map<String, Beacon> scannedBeacons;
    Map<String, Beacon> lastScanBeacons;
    HashMap<String, byte[]> broadcastKeyMap;
    BluetoothCrashResolver crashResolver;
    /**
     * startScanRunnable checks this, so after unbinding the running cycle still stops and reports,
     * but the next one does not start.
     */
    boolean clientBound;
    volatile long currentBetweenScanPeriod = foregroundBetweenScanPeriod;
    private volatile long currentScanPeriod = foregroundScanPeriod;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Created during construction on the main thread, so every scan-cycle step posted here runs
     * there.
     */
    Handler handler = new Handler();
    volatile BeaconUpdateListener beaconUpdateListener = null;
    /**
     * Beacons found in the current scan period, kept free of duplicates by equals and cleared
     * after each report.
     */
    ArrayList<Beacon> beaconsInScan = null;
    BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            crashResolver.notifyScannedDevice(device, leScanCallback);
            BeaconParser beaconParser;
            synchronized (broadcastKeyMap) {
                // The parser is built while holding the key map's lock, and a null result from
                // parse is skipped.
                beaconParser = new BeaconParser(device.getAddress(), rssi, scanRecord, scannedBeacons, lastScanBeacons, broadcastKeyMap);
            }
            Beacon beacon = beaconParser.parse();
            // Locked against the stop step, which clones and clears this same list.
            synchronized (beaconsInScan) {
                if (beacon != null && !beaconsInScan.contains(beacon)) {
                    beaconsInScan.add(beacon);
                }
            }
        }
    };
    /**
     * Restarts scanning after the pause between scans while a client is bound.
     */
    Runnable startScanRunnable = new Runnable() {
        @Override
        public void run() {
            if (clientBound) {
                setScanning(true);
            }
        }
    };

    @Override
    public void onCreate() {
        this.crashResolver = new BluetoothCrashResolver(this.getApplicationContext());
        this.getBluetoothAdapter();
        this.beaconsInScan = new ArrayList<Beacon>();
        this.scannedBeacons = new HashMap<String, Beacon>();
        this.lastScanBeacons = new HashMap<String, Beacon>();
        this.broadcastKeyMap = new HashMap<String, byte[]>();
        // crashResolver and the collections must exist before this call, because setScanning and
        // the scan callback use them.
        this.setScanning(true);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        this.clientBound = true;
        return new BeaconBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        this.clientBound = false;
        Map<String, Beacon> map = scannedBeacons;
        synchronized (map) {
            scannedBeacons.clear();
        }
        map = lastScanBeacons;
        synchronized (map) {
            lastScanBeacons.clear();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Pending steps are removed first so no stop or restart runs after destruction.
        handler.removeCallbacksAndMessages(null);
        this.setScanning(false);
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(this.leScanCallback);
        }
    }

    public void setBeaconUpdateListener(BeaconUpdateListener beaconUpdateListener) {
        this.beaconUpdateListener = beaconUpdateListener;
    }

    public void setForegroundScanPeriod(long foregroundScanPeriod) {
        BeaconService.foregroundScanPeriod = foregroundScanPeriod;
    }

    public void setForegroundBetweenScanPeriod(long foregroundBetweenScanPeriod) {
        BeaconService.foregroundBetweenScanPeriod = foregroundBetweenScanPeriod;
    }

    public void setBackgroundScanPeriod(long backgroundScanPeriod) {
        BeaconService.backgroundScanPeriod = backgroundScanPeriod;
    }

    public void setBackgroundBetweenScanPeriod(long backgroundBetweenScanPeriod) {
        BeaconService.backgroundBetweenScanPeriod = backgroundBetweenScanPeriod;
    }

    /**
     * Later parsers read the caller's map itself, since only the reference is stored.
     */
    public void setBroadcastKeyMap(HashMap<String, byte[]> map) {
        synchronized (this.broadcastKeyMap) {
            this.broadcastKeyMap = map;
        }
    }

    /**
     * The new scan period applies when the next scan starts, and the new pause applies at the next
     * stop, because each is read only when its step is posted.
     */
    public void setBackgroundMode(boolean backgroundMode) {
        Log.v(TAG, "background mode = " + backgroundMode);

        if (backgroundMode) {
            this.currentScanPeriod = backgroundScanPeriod;
            this.currentBetweenScanPeriod = backgroundBetweenScanPeriod;
        } else {
            this.currentScanPeriod = foregroundScanPeriod;
            this.currentBetweenScanPeriod = foregroundBetweenScanPeriod;
        }
    }

    /**
     * Starts or stops scanning for Bluetooth LE beacons.
     *
     * @param enable true to start scanning, false to stop it
     */
    final void setScanning(boolean enable) {
        // Looks the adapter up again if the lookup in onCreate returned null.
        if (bluetoothAdapter == null){
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = manager.getAdapter();
        }
        if (enable) {
            crashResolver.start();
            if (bluetoothAdapter != null) {
                try {
                    bluetoothAdapter.startLeScan(this.leScanCallback);
                } catch (Exception e) {
                    // Fallback when startLeScan throws. It runs classic discovery for 5000 ms,
                    // without blocking the calling thread, and then cancels it if it is
                    // still running.
                    bluetoothAdapter.startDiscovery();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bluetoothAdapter.isDiscovering()) {
                                bluetoothAdapter.cancelDiscovery();
                            }
                        }
                    }, 5000L);
                }

            }
            // stop after the current scan period and report the beacons found
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setScanning(false);
                    synchronized (beaconsInScan) {
                        if (beaconUpdateListener != null) {
                            // Example: with a 1000 ms scan period and a 2000 ms pause, the
                            // listener gets a batch about every 3000 ms. It gets a copy, so the
                            // clear below does not empty its list. The stop is posted even without
                            // an adapter, so empty batches are still reported.
                            final ArrayList<Beacon> _beaconsInScan = (ArrayList<Beacon>) beaconsInScan.clone();
                            beaconUpdateListener.onBeaconsUpdated(_beaconsInScan);
                        }
                        beaconsInScan.clear();
                    }
                    handler.postDelayed(startScanRunnable, currentBetweenScanPeriod);
                }

            }, currentScanPeriod);
        } else {
            // If stopLeScan throws, any classic discovery still running is cancelled instead.
            if (bluetoothAdapter != null) {
                try {
                    crashResolver.stop();
                    bluetoothAdapter.stopLeScan(this.leScanCallback);
                } catch (Exception e) {
                    if (bluetoothAdapter.isDiscovering())
                        bluetoothAdapter.cancelDiscovery();
                }

            }
        }
    }


    /**
     * Gets the Bluetooth adapter, looking it up on first use.
     *
     * @return the BluetoothAdapter, or null if the device has none
     */
    private BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            final BluetoothManager manager = (BluetoothManager) getApplicationContext()
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = manager.getAdapter();
        }
        return bluetoothAdapter;
    }

    /**
     * Binder through which clients get this service.
     */
    public class BeaconBinder extends Binder {
        /**
         * Returns the service object itself, which BeaconProcessService's connection uses
         * directly.
         */
        public BeaconService getService() {
            return BeaconService.this;
        }
    }


}
