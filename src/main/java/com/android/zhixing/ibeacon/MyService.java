/*
 * Keeps beacon scanning running from a started service. onCreate registers a Bluetooth state
 * receiver and either starts the scan through MyApplication or turns the adapter on, and the
 * receiver starts the scan once the adapter reports it is enabled. onBind returns null, so clients
 * cannot bind. The receiver is unregistered in onDestroy.
 */
package com.android.zhixing.ibeacon;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.android.zhixing.activity.MyApplication;

public class MyService extends Service{
    private static final String TAG = MyService.class.getSimpleName();
    private MyApplication application;
    private BluetoothStateReceiver stateReceiver;



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        application = (MyApplication) getApplication();

        stateReceiver = new BluetoothStateReceiver();

        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));


        if (application.isBluetoothEnabled()) {
            application.startBeaconScan();
        }else {
            BluetoothAdapter.getDefaultAdapter().enable();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateReceiver);
    }
    class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Checks the adapter state because this action also fires while Bluetooth turns off.
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                if (application.isBluetoothEnabled()) {
                    application.startBeaconScan();
                }
            }

        }

    }

}
