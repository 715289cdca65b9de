package com.midarel.beacon.kit;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

/**
 * Android 4.4's Bluetooth stack crashes once it has seen about 1990 different devices since it
 * was last switched on. On that version this counts the addresses scanned and, when a scan stops
 * with more than MAX_DEVICES of them, switches the adapter off and on again, which empties the
 * stack's table; the scan windows that follow run on the fresh adapter. Other versions need
 * nothing.
 */
class BluetoothCrashResolver {
    private static final int MAX_DEVICES = 1900;
    private final Context context;
    private final Set<String> addresses = new HashSet<String>();

    BluetoothCrashResolver(Context context) {
        this.context = context;
    }

    void notifyScannedDevice(BluetoothDevice device, BluetoothAdapter.LeScanCallback callback) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            synchronized (addresses) {
                addresses.add(device.getAddress());
            }
        }
    }

    void start() {
        // Nothing to prepare: the count runs from the adapter's last restart.
    }

    void stop() {
        synchronized (addresses) {
            if (addresses.size() <= MAX_DEVICES) {
                return;
            }
            addresses.clear();
        }
        final BluetoothAdapter adapter =
                ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF) {
                    context.unregisterReceiver(this);
                    adapter.enable();
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        adapter.disable();
    }
}
