/*
 * Starts beacon scanning while this activity lives. onCreate registers MyReceiver for the
 * com.midarel.bootcompleted broadcast and a Bluetooth state receiver, then either starts the scan
 * at once or turns the adapter on. Once the adapter reports it is enabled, the state receiver
 * starts the scan. Both receivers are unregistered in onDestroy.
 */
package com.android.zhixing.ibeacon;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;

import java.util.TreeMap;

public class MainActivity extends Activity {
    private MyApplication application;
    private static final int REQUEST_ENABLE = 10000;
    MyReceiver beaconReceiver;
    private BluetoothStateReceiver stateReceiver;
    /**
     * Shared with MyReceiver, which clears and refills it on every beacon broadcast.
     */
    TreeMap<Double,Object> beaconDistances = new TreeMap<Double,Object>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ibeacon_layout);

        application = (MyApplication) getApplication();
        beaconReceiver = new MyReceiver(this,beaconDistances);
        stateReceiver = new BluetoothStateReceiver();

        registerReceiver(beaconReceiver, new IntentFilter("com.midarel.bootcompleted"));
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));


        if (application.isBluetoothEnabled()) {
            application.startBeaconScan();
        }else {
            // Turns Bluetooth on directly; the scan then starts from BluetoothStateReceiver when
            // the state change arrives.
            BluetoothAdapter.getDefaultAdapter().enable();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE && resultCode == RESULT_OK) {
            application.startBeaconScan();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(beaconReceiver);
        unregisterReceiver(stateReceiver);
    }
    class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // ACTION_STATE_CHANGED arrives for every transition, including turning off, so the
            // scan is started only when the adapter is enabled.
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                if (application.isBluetoothEnabled()) {
                    application.startBeaconScan();
                }
            }

        }

    }

}
