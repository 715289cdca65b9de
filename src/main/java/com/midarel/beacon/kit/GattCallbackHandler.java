/*
 * Routes every asynchronous Bluetooth GATT event for one beacon back into the owning connection
 * object, whose package-visible fields it reads and writes directly. A connect runs as a chain. A
 * link-up starts service discovery, and discovery starts the base-settings read. Each read result
 * then starts the next read (secure broadcast interval, work mode, sensor settings), chosen by
 * hardware model and firmware, and the chain ends in four notification subscriptions confirmed one
 * at a time through connectionStep. Write completions look up the operation's name in
 * pendingOperations, copy the staged value onto the beacon on success, report through the user
 * callback and remove the entry. Notifications decode sensor bytes into beacon fields and forward
 * them.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.util.List;

class GattCallbackHandler extends BluetoothGattCallback {
    /**
     * The owning connection. Every change this handler makes goes through that object's
     * package-private fields, so the two classes depend on sharing one package.
     */
    final MidarelBeaconConnection connection;
    GattCallbackHandler(MidarelBeaconConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                        int newState) {
        // Any state event, success or failure, cancels both timeout runnables first. A timer left
        // armed could otherwise report a timeout for an attempt that has already been answered
        // here.
        connection.handler.removeCallbacks(connection.timeOutRunnable);
        connection.handler.removeCallbacks(connection.connectTimeOutRunnable);
        Log.d(MidarelBeaconConnection.TAG, "connect timeout---stop time out runnable");
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A link-level connect is not yet a usable connection. connected stays false until the
            // read chain (A0) or the descriptor chain ends.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                // The result arrives in onServicesDiscovered, which checks the services and starts
                // the read chain.
                gatt.discoverServices();
            }

            // A clean disconnect is reported as op 1 with SUCCESS to both the user callback and
            // the state listener.
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                connection.connected = false;
                connection.callback.onConnectedState(connection.beacon, 1, MidarelBeaconConnection.SUCCESS);
                connection.stateListener.onStateChanged(1, MidarelBeaconConnection.SUCCESS);
                Log.d(MidarelBeaconConnection.TAG, "onConnectionStateChange---callback disconnect success");
            }
        } else if (status == BluetoothGatt.GATT_FAILURE) {
            // On GATT_FAILURE the link counts as down whatever newState is. newState only decides
            // whether the report is a connect failure (op 0) or a disconnect failure (op 1).
            connection.connected = false;
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                connection.callback.onConnectedState(connection.beacon, 0, MidarelBeaconConnection.FAILURE);
                connection.stateListener.onStateChanged(0, MidarelBeaconConnection.FAILURE);
                Log.d(MidarelBeaconConnection.TAG, "onConnectionStateChange---callback connect failure");
            }
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                connection.callback.onConnectedState(connection.beacon, 1, MidarelBeaconConnection.FAILURE);
                connection.stateListener.onStateChanged(1, MidarelBeaconConnection.FAILURE);
                Log.d(MidarelBeaconConnection.TAG, "onConnectionStateChange---callback disconnect failure");
            }
        } else if (status == 133) {
            // Status 133 is always reported as a connect failure, whatever newState says, and no
            // log line is written.
            connection.connected = false;
            connection.callback.onConnectedState(connection.beacon, 0, MidarelBeaconConnection.FAILURE);
            connection.stateListener.onStateChanged(0, MidarelBeaconConnection.FAILURE);
        } else {
            // For any other status, a failed connect passes the raw status straight to the user
            // callback. A disconnect reports the fixed code 9 instead. The state listener gets
            // FAILURE in both cases.
            connection.connected = false;
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                connection.callback.onConnectedState(connection.beacon, 0, status);
                connection.stateListener.onStateChanged(0, MidarelBeaconConnection.FAILURE);
                Log.d(MidarelBeaconConnection.TAG, "onConnectionStateChange---callback connect failure");
            }
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                connection.callback.onConnectedState(connection.beacon, 1, 9);
                connection.stateListener.onStateChanged(1, MidarelBeaconConnection.FAILURE);
                Log.d(MidarelBeaconConnection.TAG, "onConnectionStateChange---callback disconnect failure");
            }
        }
        super.onConnectionStateChange(gatt, status, newState);
    }


    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Any failure in this method reports a connect failure (op 0) and closes the GATT client,
        // so a retry has to go through connect() again.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            List<BluetoothGattService> services = gatt.getServices();
            // checkServices decides from firmware version, hardware model and the discovered
            // services whether this beacon can be handled at all.
            boolean support = connection.bleHelper.checkServices(connection.firmwareVersion, connection.hardwareModel, services);
            if (support) {
                // A true result only means the read was started. Its value arrives later in
                // onCharacteristicRead, so the success case needs no action here.
                boolean setupSensors = connection.bleHelper.readBaseSettings();
                if (!setupSensors) {
                    connection.callback.onConnectedState(connection.beacon, 0, MidarelBeaconConnection.FAILURE);
                    connection.stateListener.onStateChanged(0, MidarelBeaconConnection.FAILURE);
                    gatt.close();
                    Log.d(MidarelBeaconConnection.TAG, "onServicesDiscovered---callback connect failure:no baseSetting char");
                }
            } else {
                connection.callback.onConnectedState(connection.beacon, 0, MidarelBeaconConnection.FAILURE);
                connection.stateListener.onStateChanged(0, MidarelBeaconConnection.FAILURE);
                gatt.close();
                Log.d(MidarelBeaconConnection.TAG, "onServicesDiscovered---callback connect failure:no baseSetting or sensorSetting service");
            }
        } else {
            connection.callback.onConnectedState(connection.beacon, 0, MidarelBeaconConnection.FAILURE);
            connection.stateListener.onStateChanged(0, MidarelBeaconConnection.FAILURE);
            gatt.close();
            Log.d(MidarelBeaconConnection.TAG, "onServicesDiscovered---callback connect failure:get beacon service failure");
        }
        super.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {

        // Each branch matches the written characteristic and fetches the callback registered under
        // that operation's name before the write. It removes the entry whatever the status, so a
        // later write of the same kind starts without a stale entry.
        if (characteristic.getUuid().equals(BleHelper.GattUuids.ACCELEROMETER_COUNT)) {

            // resetAccelerometerCount registers no entry under this name, so the lookup can return
            // null and both branches check it.
            OperationCallback callback = connection.pendingOperations.get("RESET_ACCELEROMETER_COUNT");

            if (status == BluetoothGatt.GATT_SUCCESS) {
                connection.callback.onResetAcceleratorCount(connection.beacon, MidarelBeaconConnection.SUCCESS);
                if (callback != null) callback.onSuccess();
                connection.pendingOperations.remove("RESET_ACCELEROMETER_COUNT");
            } else {
                connection.callback.onResetAcceleratorCount(connection.beacon, MidarelBeaconConnection.FAILURE);
                if (callback != null) callback.onFailure(MidarelBeaconConnection.FAILURE);
                connection.pendingOperations.remove("RESET_ACCELEROMETER_COUNT");
            }

        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.PASSWORD)) {

            // One characteristic serves three operations. disablingPassword, set only by
            // disablePassword, tells a disable apart from a password write. The password methods
            // do not register these names, so all three lookups may be null and are checked.
            OperationCallback callback = connection.pendingOperations.get("DISABLE_PASSWORD");

            OperationCallback callbackString = connection.pendingOperations.get("WRITE_PASSWORD_STRING");

            OperationCallback callbackByte = connection.pendingOperations.get("WRITE_PASSWORD_BYTE");

            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (connection.disablingPassword) {
                    // The flag is cleared before reporting, so the next completion on this
                    // characteristic is treated as a password write.
                    connection.disablingPassword = false;
                    connection.callback.onDisablePassword(connection.beacon, MidarelBeaconConnection.SUCCESS);
                    if (callback != null) callback.onSuccess();
                    connection.pendingOperations.remove("DISABLE_PASSWORD");
                } else {
                    connection.callback.onWritePassword(connection.beacon, MidarelBeaconConnection.SUCCESS);
                    // Both the byte and string entries are tried, since either writePassword
                    // overload could have started the write.
                    if (callbackByte != null) {
                        callbackByte.onSuccess();
                        connection.pendingOperations.remove("WRITE_PASSWORD_BYTE");
                    }
                    if (callbackString != null) {
                        callbackString.onSuccess();
                        connection.pendingOperations.remove("WRITE_PASSWORD_STRING");
                    }
                }
            } else {
                if (connection.disablingPassword) {
                    connection.disablingPassword = false;
                    connection.callback.onDisablePassword(connection.beacon, MidarelBeaconConnection.FAILURE);
                    if (callback != null) callback.onFailure(MidarelBeaconConnection.FAILURE);
                    connection.pendingOperations.remove("DISABLE_PASSWORD");
                } else {
                    connection.callback.onWritePassword(connection.beacon, MidarelBeaconConnection.FAILURE);
                    if (callbackByte != null) {
                        callbackByte.onFailure(MidarelBeaconConnection.FAILURE);
                        connection.pendingOperations.remove("WRITE_PASSWORD_BYTE");
                    }

                    if (callbackString != null) {
                        callbackString.onFailure(MidarelBeaconConnection.FAILURE);
                        connection.pendingOperations.remove("WRITE_PASSWORD_STRING");
                    }
                }
            }

        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.WRITE_PERMISSION)) {
            // requireWritePermission registers neither name, so both lookups are null-checked.
            OperationCallback callbackString = connection.pendingOperations.get("REQUIRE_WRITE_PERMISSION_STRING");

            OperationCallback callbackByte = connection.pendingOperations.get("REQUIRE_WRITE_PERMISSION_BYTE");

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Once set, this unlocks every write method guarded by passwordEnabled for the
                // rest of this connection object's life. Nothing in this handler clears it.
                connection.writePermissionGranted = true;
                connection.callback.onRequireWritePermission(connection.beacon, MidarelBeaconConnection.SUCCESS);
                if (callbackByte != null) {
                    callbackByte.onSuccess();
                    connection.pendingOperations.remove("REQUIRE_WRITE_PERMISSION_BYTE");
                }
                if (callbackString != null) {
                    callbackString.onSuccess();
                    connection.pendingOperations.remove("REQUIRE_WRITE_PERMISSION_STRING");
                }
            } else if (status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED) {
                // GATT_WRITE_NOT_PERMITTED is reported as AUTHORIZATION_FAILED, so callers can
                // tell it apart from a generic FAILURE.
                connection.callback.onRequireWritePermission(connection.beacon, MidarelBeaconConnection.AUTHORIZATION_FAILED);
                if (callbackByte != null) {
                    callbackByte.onFailure(MidarelBeaconConnection.AUTHORIZATION_FAILED);
                    connection.pendingOperations.remove("REQUIRE_WRITE_PERMISSION_BYTE");
                }
                if (callbackString != null) {
                    callbackString.onFailure(MidarelBeaconConnection.AUTHORIZATION_FAILED);
                    connection.pendingOperations.remove("REQUIRE_WRITE_PERMISSION_STRING");
                }
            } else {
                connection.callback.onRequireWritePermission(connection.beacon, MidarelBeaconConnection.FAILURE);
                if (callbackByte != null) {
                    callbackByte.onFailure(MidarelBeaconConnection.FAILURE);
                    connection.pendingOperations.remove("REQUIRE_WRITE_PERMISSION_BYTE");
                }
                if (callbackString != null) {
                    callbackString.onFailure(MidarelBeaconConnection.FAILURE);
                    connection.pendingOperations.remove("REQUIRE_WRITE_PERMISSION_STRING");
                }
            }
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.BASE_SETTINGS)) {
            // This lookup is used without a null check. It relies on writeBaseSettings having put
            // noOpOperation under this name before starting the write.
            OperationCallback callback = connection.pendingOperations.get("WRITE_BASE_SETTINGS");

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Only a successful write turns the settings staged by validateBaseSettings into
                // the connection's and the beacon's current settings. A failed write leaves both
                // unchanged.
                connection.baseSettings = connection.pendingBaseSettings;
                connection.beacon.baseSettings = connection.pendingBaseSettings;
                connection.callback.onWriteBaseSetting(connection.beacon, MidarelBeaconConnection.SUCCESS);
                callback.onSuccess();
                connection.pendingOperations.remove("WRITE_BASE_SETTINGS");
            } else {
                connection.callback.onWriteBaseSetting(connection.beacon, MidarelBeaconConnection.FAILURE);
                callback.onFailure(MidarelBeaconConnection.FAILURE);
                connection.pendingOperations.remove("WRITE_BASE_SETTINGS");
            }
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.SENSOR_SETTINGS)) {
            OperationCallback callback = connection.pendingOperations.get("WRITE_SENSOR_SETTINGS");

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Same commit rule as base settings: pendingSensorSettings is staged by
                // validateSensorSettings and adopted only here.
                connection.sensorSettings = connection.pendingSensorSettings;
                connection.beacon.sensorSettings = connection.pendingSensorSettings;
                connection.callback.onWirteSensorSetting(connection.beacon, MidarelBeaconConnection.SUCCESS);
                callback.onSuccess();
                connection.pendingOperations.remove("WRITE_SENSOR_SETTINGS");
            } else {
                connection.callback.onWirteSensorSetting(connection.beacon, MidarelBeaconConnection.FAILURE);
                callback.onFailure(MidarelBeaconConnection.FAILURE);
                connection.pendingOperations.remove("WRITE_SENSOR_SETTINGS");
            }
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.PROXIMITY_UUID)) {
            OperationCallback callback = connection.pendingOperations.get("WRITE_PROXIMITY_UUID");

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // writeProximityUUID stores pendingProximityUuid before its checks, so this copies
                // the exact string the caller passed.
                connection.beacon.proximityUUID = connection.pendingProximityUuid;
                connection.callback.onWriteProximityUUID(connection.beacon, MidarelBeaconConnection.SUCCESS);
                callback.onSuccess();
                connection.pendingOperations.remove("WRITE_PROXIMITY_UUID");
            } else {
                connection.callback.onWriteProximityUUID(connection.beacon, MidarelBeaconConnection.FAILURE);
                callback.onFailure(MidarelBeaconConnection.FAILURE);
                connection.pendingOperations.remove("WRITE_PROXIMITY_UUID");
            }
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.MAJOR_MINOR)) {
            OperationCallback callback = connection.pendingOperations.get("WRITE_MAJOR_MINOR");

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The major and minor fields hold the values from the latest writeMajorMinor call.
                // They reach the beacon only when the write succeeds.
                connection.beacon.major = connection.major;
                connection.beacon.minor = connection.minor;
                connection.callback.onWriteMajorMinor(connection.beacon, MidarelBeaconConnection.SUCCESS);
                callback.onSuccess();
                connection.pendingOperations.remove("WRITE_MAJOR_MINOR");
            } else {
                connection.callback.onWriteMajorMinor(connection.beacon, MidarelBeaconConnection.FAILURE);
                callback.onFailure(MidarelBeaconConnection.FAILURE);
                connection.pendingOperations.remove("WRITE_MAJOR_MINOR");
            }
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.RELOAD_SENSOR_DATA)) {
            OperationCallback callback = connection.pendingOperations.get("RELOAD_SENSOR_DATA");

            if (status == BluetoothGatt.GATT_SUCCESS) {
                connection.callback.onReloadSensorData(connection.beacon, MidarelBeaconConnection.SUCCESS);
                callback.onSuccess();
                connection.pendingOperations.remove("RELOAD_SENSOR_DATA");
            } else {
                connection.callback.onReloadSensorData(connection.beacon, MidarelBeaconConnection.FAILURE);
                callback.onFailure(MidarelBeaconConnection.FAILURE);
                connection.pendingOperations.remove("RELOAD_SENSOR_DATA");
            }
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.RESET_TO_FACTORY)) {
            OperationCallback callback = connection.pendingOperations.get("RESET_TO_FACTORY");

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A successful reset calls disconnect first, so the user callback sees the op 1
                // disconnect report before the reset result.
                connection.disconnect();
                connection.callback.onResetToFactorySettings(connection.beacon, MidarelBeaconConnection.SUCCESS);
                callback.onSuccess();
                connection.pendingOperations.remove("RESET_TO_FACTORY");
            } else {
                connection.callback.onResetToFactorySettings(connection.beacon, MidarelBeaconConnection.FAILURE);
                callback.onFailure(MidarelBeaconConnection.FAILURE);
                connection.pendingOperations.remove("RESET_TO_FACTORY");
            }
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.SECURE_BROADCAST_INTERVAL)) {
            OperationCallback callback = connection.pendingOperations.get("WRITE_SECURE_BROADCAST_INTERVAL");

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Copies the interval that writeSecureBroadcastInterval stored before starting the
                // write.
                connection.beacon.secureBroadcastInterval = connection.secureBroadcastInterval;
                connection.callback.onWriteSecureBroadcastInterval(connection.beacon, MidarelBeaconConnection.SUCCESS);
                callback.onSuccess();
                connection.pendingOperations.remove("WRITE_SECURE_BROADCAST_INTERVAL");
            } else {
                connection.callback.onWriteSecureBroadcastInterval(connection.beacon, MidarelBeaconConnection.FAILURE);
                callback.onFailure(MidarelBeaconConnection.FAILURE);
                connection.pendingOperations.remove("WRITE_SECURE_BROADCAST_INTERVAL");
            }
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.WORK_MODE)) {
            OperationCallback callbackEanble = connection.pendingOperations.get("ENABLE_IBEACON");
            OperationCallback callbackDisable = connection.pendingOperations.get("DISABLE_IBEACON");

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // enableIBeacon or disableIBeacon sets iBeaconEnabled before writing, so it tells
                // which of the two finished. On failure the beacon keeps its old value, while the
                // connection field keeps the requested one.
                connection.beacon.iBeaconEnabled = connection.iBeaconEnabled;
                if (connection.iBeaconEnabled) {
                    connection.callback.onEnableIBeacon(connection.beacon, MidarelBeaconConnection.SUCCESS);
                    callbackEanble.onSuccess();
                    connection.pendingOperations.remove("ENABLE_IBEACON");
                } else {
                    connection.callback.onDisableIBeacon(connection.beacon, MidarelBeaconConnection.SUCCESS);
                    callbackDisable.onSuccess();
                    connection.pendingOperations.remove("DISABLE_IBEACON");
                }
            } else {
                if (connection.iBeaconEnabled) {
                    connection.callback.onEnableIBeacon(connection.beacon, MidarelBeaconConnection.FAILURE);
                    callbackEanble.onFailure(MidarelBeaconConnection.FAILURE);
                    connection.pendingOperations.remove("ENABLE_IBEACON");
                } else {
                    connection.callback.onDisableIBeacon(connection.beacon, MidarelBeaconConnection.FAILURE);
                    callbackDisable.onFailure(MidarelBeaconConnection.FAILURE);
                    connection.pendingOperations.remove("DISABLE_IBEACON");
                }
            }
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.BROADCAST_KEY)) {
            OperationCallback callback = connection.pendingOperations.get("WRITE_BROADCAST_KEY");

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // writeBroadcastKey sets zeroBroadcastKey for a key of forty '0' characters.
                // Success then marks the beacon's broadcast key as disabled and clears the flag,
                // so the next write starts from false.
                if (connection.zeroBroadcastKey) {
                    connection.beacon.broadcastKeyEnabled = false;
                    connection.zeroBroadcastKey = false;
                } else {
                    connection.beacon.broadcastKeyEnabled = true;
                }
                connection.callback.onWriteBroadcastKey(connection.beacon, MidarelBeaconConnection.SUCCESS);
                callback.onSuccess();
                connection.pendingOperations.remove("WRITE_BROADCAST_KEY");

            } else {
                connection.callback.onWriteBroadcastKey(connection.beacon, MidarelBeaconConnection.FAILURE);
                callback.onFailure(MidarelBeaconConnection.FAILURE);
                connection.pendingOperations.remove("WRITE_BROADCAST_KEY");

            }

        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.FLASH_LIGHT)) {
            // The flash command registers no pendingOperations entry, so only the user callback is
            // told.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connection.callback.onFlashLightWitCommand(connection.beacon, MidarelBeaconConnection.SUCCESS);
            } else {
                connection.callback.onFlashLightWitCommand(connection.beacon, MidarelBeaconConnection.FAILURE);
            }
        }
        super.onCharacteristicWrite(gatt, characteristic, status);
    }


    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---status =" + status);
        if (characteristic.getUuid().equals(BleHelper.GattUuids.BASE_SETTINGS)) {
            Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---char is baseSetting");
            byte[] value = characteristic.getValue();
            // A missing or short value fails the connect instead of throwing on the indexed reads.
            // Byte layout: 0 transmit power, 1 advertising interval, 2 energy-saving mode, 3
            // measured power, 4 password flag.
            if (status == BluetoothGatt.GATT_SUCCESS && hasLength(value, 5)) {
                BaseSettings.TransmitPower transmitPower = BeaconUtils.parseTransmitPower(value[0] & 0xFF);
                connection.baseSettings.setTransmitPower(transmitPower);
                connection.beacon.transmitPower = transmitPower;
                BaseSettings.AdvertisingInterval advInterval = BeaconUtils.parseAdvertisingInterval(value[1] & 0xFF);
                connection.baseSettings.setAdvertisingInterval(advInterval);
                connection.beacon.advertisingInterval = advInterval;
                connection.baseSettings.setEnergySavingMode(BeaconUtils.parseEnergySavingMode(value[2] & 0xFF));

                int power = value[3] & 0xFF;
                // Measured power is kept signed. For example, raw 0xC5 (197) casts to the byte
                // -59.
                byte mp = (byte) power;
                if (mp > Byte.MAX_VALUE) {
                    mp = (byte) (mp - 256);
                }
                connection.baseSettings.setMeasuredPower(mp);
                // Any nonzero byte 4 marks the beacon as password-protected. Every write method
                // checks this flag against writePermissionGranted.
                connection.beacon.passwordEnabled = value[4] != 0;
                connection.beacon.baseSettings = connection.baseSettings;

                // For A0 the connect ends here. It is marked connected and reported without
                // further reads or notification subscriptions.
                if (connection.isA0Model()) {
                    connection.connected = true;
                    connection.callback.onConnectedState(connection.beacon, 0, MidarelBeaconConnection.SUCCESS);
                    return;
                }
                // B0 with firmware above "2.2" (for example "2.3") and every C0 read the secure
                // broadcast interval next. Older B0 firmware goes straight to sensor settings.
                if (connection.isB0Model()) {
                    if (connection.isNewB0Firmware()) {
                        connection.bleHelper.readSecureBroadcastInterval();
                    } else {
                        connection.bleHelper.readSensorSettings();
                    }
                } else if(connection.isC0Model()) {
                    connection.bleHelper.readSecureBroadcastInterval();
                }else {
                    // Reached only for a model outside A0, B0 and C0. connect() already rejects
                    // such models before any GATT work starts.
                    connection.callback.onConnectedState(connection.beacon, 0, MidarelBeaconConnection.ERROR_BEACON_MODEL);
                }
            } else {
                connection.callback.onConnectedState(connection.beacon, 0, MidarelBeaconConnection.FAILURE);
                gatt.close();
                Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---callback connect failure:get baseSetting failure");
            }
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.SECURE_BROADCAST_INTERVAL)) {
            Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---char is dynamic mm");
            byte[] value = characteristic.getValue();
            // Four bytes form a little-endian count of seconds. For example, bytes 10 0E 00 00
            // give 16 + 14*256 = 3600.
            if (status == BluetoothGatt.GATT_SUCCESS && hasLength(value, 4)) {
                int a = value[0] & 0xFF;
                int b = (value[1] & 0xFF) << 8;
                int c = (value[2] & 0xFF) << 16;
                int d = (value[3] & 0xFF) << 24;

                int secs = a + b + c + d;

                connection.beacon.secureBroadcastInterval = BeaconUtils.parseSecureBroadcastInterval(secs);

                // Only B0 or C0 reporting firmware exactly "3.0" read the work mode next. The same
                // test gates enableIBeacon, disableIBeacon and writeBroadcastKey.
                if (connection.beacon.hardwareModelName.equals("B0") && connection.beacon.firmwareVersion.equals("3.0") || connection.beacon.hardwareModelName.equals("C0") && connection.beacon.firmwareVersion.equals("3.0")) {
                    connection.bleHelper.readWorkMode();
                } else {
                    connection.bleHelper.readSensorSettings();
                }
            } else {
                connection.callback.onConnectedState(connection.beacon, 0, MidarelBeaconConnection.FAILURE);
                gatt.close();
                Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---callback connect failure:get dynamic mm failure");
            }
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.WORK_MODE)) {
            Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---char is work mode");
            byte[] value = characteristic.getValue();
            if (status == BluetoothGatt.GATT_SUCCESS && hasLength(value, 1)) {
                // Any nonzero byte means iBeacon advertising is on. The sensor-settings read
                // follows either way.
                connection.beacon.iBeaconEnabled = value[0] != 0;
                connection.bleHelper.readSensorSettings();
            } else {
                connection.callback.onConnectedState(connection.beacon, 0, MidarelBeaconConnection.FAILURE);
                gatt.close();
                Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---callback connect failure:get work mode failure");
            }
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.SENSOR_SETTINGS)) {
            Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---char is sensoSetting");
            byte[] value = characteristic.getValue();
            // Six bytes form three little-endian 16-bit fields: temperature interval, light
            // interval and accelerometer sensitivity code. For example, E8 03 gives 232 + 3*256 =
            // 1000.
            if (status == BluetoothGatt.GATT_SUCCESS && hasLength(value, 6)) {

                int a = value[0] & 0xFF;
                int b = (value[1] & 0xFF) << 8;
                int c = value[2] & 0xFF;
                int d = (value[3] & 0xFF) << 8;
                int e = (value[4] & 0xFF);
                int f = (value[5] & 0xFF) << 8;
                connection.sensorSettings.setTemperatureSamplingInterval(a + b);
                connection.sensorSettings.setLightSamplingInterval(c + d);
                connection.sensorSettings.setAccelerometerSensitivity(BeaconUtils.parseAccelerometerSensitivity(e + f));
                connection.beacon.sensorSettings = connection.sensorSettings;
                // Starts the notification chain that onDescriptorWrite continues. It runs all four
                // steps only if connectionStep is still 0 at this point.
                connection.bleHelper.enableFirstNotification();
            } else {
                connection.callback.onConnectedState(connection.beacon, 0, MidarelBeaconConnection.FAILURE);
                gatt.close();
                Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---callback connect failure:get sensoSetting failure");
            }
        }

        super.onCharacteristicRead(gatt, characteristic, status);
    }


    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {

        byte[] value = characteristic.getValue();
        // Each notification branch also requires a minimum length, so a short value is skipped
        // silently rather than reported.
        if (characteristic.getUuid().equals(BleHelper.GattUuids.TEMPERATURE) && hasLength(value, 1)) {
            int temp = value[0] & 0xFF;
            // A raw 255 means no reading, and the callback receives null. Values 0 to 254 pass
            // through unsigned.
            if (temp == 255) {
                connection.beacon.temperature = null;
            } else {
                connection.beacon.temperature = temp;
            }
            connection.callback.onUpdateTemperatureData(connection.beacon, connection.beacon.temperature);
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.LIGHT) && hasLength(value, 2)) {
            // Byte 0 is passed to calculateLight as exp and byte 1 as val. A raw 255 in byte 1
            // means no reading, and the callback receives null.
            int light_c = value[0] & 0xFF;
            int light_e = value[1] & 0xFF;
            if (light_e == 255) {
                connection.beacon.light = null;
            } else {
                connection.beacon.light = connection.calculateLight(light_e, light_c);
            }
            connection.callback.onUpdateLightData(connection.beacon, connection.beacon.light);
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.MOVING_STATE) && hasLength(value, 1)) {
            // fromCode receives the unsigned byte, 0 to 255.
            Beacon.MovingState movingState = Beacon.MovingState.fromCode(value[0] & 0xFF);
            connection.beacon.movingState = movingState;
            connection.callback.onUpdateMovingState(connection.beacon, connection.beacon.movingState);
        } else if (characteristic.getUuid().equals(BleHelper.GattUuids.ACCELEROMETER_COUNT) && hasLength(value, 3)) {
            // Three bytes form a little-endian 24-bit count, so the value ranges from 0 to
            // 16777215.
            int a = value[0] & 0xFF;
            int b = (value[1] & 0xFF) << 8;
            int c = (value[2] & 0xFF) << 16;
            int cc = a + b + c;
            connection.beacon.accelerometerCount = cc;
            connection.callback.onUpdateAccelerometerCount(connection.beacon, cc);
        }

        super.onCharacteristicChanged(gatt, characteristic);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt,
                                  BluetoothGattDescriptor descriptor, int status) {
        // Notifications are enabled one after another; the last confirmation completes the connection.
        if (descriptor.getUuid().equals(BleHelper.GattUuids.CLIENT_CHARACTERISTIC_CONFIG) && status == BluetoothGatt.GATT_SUCCESS) {
            // connectionStep counts confirmed subscriptions. Step 0 enables the second
            // notification, 1 the third and 2 the fourth. Step 3 means all four are confirmed, and
            // the connect is reported as successful.
            if (connection.connectionStep == 0) {
                connection.connectionStep = 1;
                connection.bleHelper.enableSecondNotification();
            } else if (connection.connectionStep == 1) {
                connection.connectionStep = 2;
                connection.bleHelper.enableThirdNotification();
            } else if (connection.connectionStep == 2) {
                connection.connectionStep = 3;
                connection.bleHelper.enableFourthNotification();
            } else if (connection.connectionStep == 3) {
                connection.callback.onConnectedState(connection.beacon, 0, MidarelBeaconConnection.SUCCESS);
                Log.d(MidarelBeaconConnection.TAG, "onDescriptorWrite---callback connect success");
                connection.connected = true;
            }
        } else if (descriptor.getUuid().equals(BleHelper.GattUuids.CLIENT_CHARACTERISTIC_CONFIG) && !connection.connected) {
            connection.callback.onConnectedState(connection.beacon, 0, MidarelBeaconConnection.FAILURE);
            gatt.close();
            Log.d(MidarelBeaconConnection.TAG, "onDescriptorWrite---callback connect failure");
        }

        super.onDescriptorWrite(gatt, descriptor, status);
    }

    /**
     * Rejects null and short arrays but allows extra bytes. For example, a 6-byte value passes a
     * check for 5 bytes, and null never passes.
     */
    private static boolean hasLength(byte[] value, int length) {
        return value != null && value.length >= length;
    }

}
