/*
 * Wraps a single BluetoothGatt link to one beacon. initialize must succeed before connect, and
 * connect closes any earlier GATT object before opening a new one. After the callback reports
 * discovered services, checkServices must run to fill the two service fields. Until then every
 * read, write and notification helper returns false, because characteristic() yields null for a
 * null service. Each public helper funnels into read, write or enableNotification. These look a
 * characteristic up by UUID in one of the two services and hand it to the GATT object, so a false
 * return shows an operation that never started.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.List;
import java.util.UUID;

/**
 * The GATT link to one beacon. Each read or write only starts the operation and returns whether
 * it could start; the answer arrives in the BluetoothGattCallback given to connect().
 */
class BleHelper {
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Null until connect succeeds. disconnect only drops the link and keeps this object; it is
     * closed only when a later connect replaces it.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Set by checkServices from the discovered services; the reads, writes and notifications look
     * their characteristics up here.
     */
    private BluetoothGattService baseSettingsService;
    /**
     * Stays null on a device without the sensor service, such as an A0. The sensor reads, writes
     * and notifications then return false.
     */
    private BluetoothGattService sensorSettingsService;

    BleHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns false when the Bluetooth system service or its adapter is missing. connect then
     * refuses every address, because bluetoothAdapter stays null.
     */
    boolean initialize() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter != null;
    }

    /**
     * A true result means only that the connection was requested; the state arrives in the
     * callback's onConnectionStateChange. checkBluetoothAddress accepts only the upper-case,
     * colon-separated form such as "00:11:22:AA:BB:CC", so a lower-case address returns false.
     */
    boolean connect(String mac, BluetoothGattCallback callback) {
        if (bluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        // The earlier GATT object is closed rather than dropped, so only one link is held at a
        // time.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        // autoConnect false asks for a direct connection attempt now instead of a background wait
        // for the device.
        bluetoothGatt = device.connectGatt(context, false, callback);
        return bluetoothGatt != null;
    }

    /**
     * Only requests the drop, with the result coming in the callback; returns false when connect
     * never produced a GATT object.
     */
    boolean disconnect() {
        if (bluetoothGatt == null) {
            return false;
        }
        bluetoothGatt.disconnect();
        return true;
    }

    /**
     * True when the device offers what the connect sequence of this model and firmware reads: the
     * base settings on every model; on B0 and C0 also the sensor settings with the four notified
     * characteristics, the secure broadcast interval on B0 newer than "2.2" and on C0, and the
     * work mode on firmware "3.0".
     */
    boolean checkServices(String firmwareVersion, String hardwareModel, List<BluetoothGattService> services) {
        // Both fields are cleared first, so a later call after a new discovery never keeps a
        // service found on an earlier device.
        baseSettingsService = null;
        sensorSettingsService = null;
        for (BluetoothGattService service : services) {
            if (GattUuids.BASE_SETTINGS_SERVICE.equals(service.getUuid())) {
                baseSettingsService = service;
            } else if (GattUuids.SENSOR_SETTINGS_SERVICE.equals(service.getUuid())) {
                sensorSettingsService = service;
            }
        }
        if (characteristic(baseSettingsService, GattUuids.BASE_SETTINGS) == null) {
            return false;
        }
        // Neither hardwareModel nor firmwareVersion may be null, since equals and compareTo are
        // called on them. Any model other than A0, not only B0 and C0, must pass the sensor checks
        // below.
        if (hardwareModel.equals("A0")) {
            return true;
        }
        if (characteristic(sensorSettingsService, GattUuids.SENSOR_SETTINGS) == null
                || characteristic(sensorSettingsService, GattUuids.TEMPERATURE) == null
                || characteristic(sensorSettingsService, GattUuids.LIGHT) == null
                || characteristic(sensorSettingsService, GattUuids.MOVING_STATE) == null
                || characteristic(sensorSettingsService, GattUuids.ACCELEROMETER_COUNT) == null) {
            return false;
        }
        // The firmware comparison is lexicographic on strings: "2.3" and "3.0" sort after "2.2",
        // but "10.0" sorts before it because '1' comes before '2'. The C0 test does not depend on
        // firmware.
        if ((hardwareModel.equals("C0") || firmwareVersion.compareTo("2.2") > 0)
                && characteristic(baseSettingsService, GattUuids.SECURE_BROADCAST_INTERVAL) == null) {
            return false;
        }
        // Only the exact string "3.0" requires the work mode characteristic; "3.1" does not.
        return !firmwareVersion.equals("3.0") || characteristic(baseSettingsService, GattUuids.WORK_MODE) != null;
    }

    boolean readBaseSettings() {
        return read(baseSettingsService, GattUuids.BASE_SETTINGS);
    }

    boolean readSecureBroadcastInterval() {
        return read(baseSettingsService, GattUuids.SECURE_BROADCAST_INTERVAL);
    }

    boolean readWorkMode() {
        return read(baseSettingsService, GattUuids.WORK_MODE);
    }

    boolean readSensorSettings() {
        return read(sensorSettingsService, GattUuids.SENSOR_SETTINGS);
    }

    // The four notifications are enabled one at a time: each next one is started when the
    // previous descriptor write is confirmed.
    boolean enableFirstNotification() {
        // The chain runs temperature, light, moving state, then accelerometer count: the same four
        // characteristics that checkServices requires.
        return enableNotification(GattUuids.TEMPERATURE);
    }

    boolean enableSecondNotification() {
        return enableNotification(GattUuids.LIGHT);
    }

    boolean enableThirdNotification() {
        return enableNotification(GattUuids.MOVING_STATE);
    }

    boolean enableFourthNotification() {
        return enableNotification(GattUuids.ACCELEROMETER_COUNT);
    }

    /**
     * Sends the single byte 1 as a trigger, as reloadSensorData does for its own characteristic.
     */
    boolean resetToFactorySettings() {
        return write(baseSettingsService, GattUuids.RESET_TO_FACTORY, new byte[]{1});
    }

    /**
     * The count is written back as three zero bytes.
     */
    boolean resetAccelerometerCount() {
        return write(sensorSettingsService, GattUuids.ACCELEROMETER_COUNT, new byte[3]);
    }

    boolean writePassword(byte[] value) {
        return write(baseSettingsService, GattUuids.PASSWORD, value);
    }

    boolean requireWritePermission(byte[] value) {
        return write(baseSettingsService, GattUuids.WRITE_PERMISSION, value);
    }

    boolean writeBaseSettings(byte[] value) {
        return write(baseSettingsService, GattUuids.BASE_SETTINGS, value);
    }

    boolean writeSensorSettings(byte[] value) {
        return write(sensorSettingsService, GattUuids.SENSOR_SETTINGS, value);
    }

    boolean writeProximityUUID(byte[] value) {
        return write(baseSettingsService, GattUuids.PROXIMITY_UUID, value);
    }

    boolean writeMajorMinor(byte[] value) {
        return write(baseSettingsService, GattUuids.MAJOR_MINOR, value);
    }

    boolean reloadSensorData() {
        return write(sensorSettingsService, GattUuids.RELOAD_SENSOR_DATA, new byte[]{1});
    }

    boolean writeWorkMode(byte[] value) {
        return write(baseSettingsService, GattUuids.WORK_MODE, value);
    }

    boolean writeBroadcastKey(byte[] value) {
        return write(baseSettingsService, GattUuids.BROADCAST_KEY, value);
    }

    boolean writeSecureBroadcastInterval(byte[] value) {
        return write(baseSettingsService, GattUuids.SECURE_BROADCAST_INTERVAL, value);
    }

    boolean writeFlashLightCommand(byte[] value) {
        return write(baseSettingsService, GattUuids.FLASH_LIGHT, value);
    }

    /**
     * Returns null when the service was not discovered, so callers need one null check for a
     * missing service or a missing characteristic.
     */
    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid) {
        return service == null ? null : service.getCharacteristic(uuid);
    }

    /**
     * Short-circuits: without a GATT object or a characteristic the read is never issued. When it
     * starts, the value arrives in the callback's onCharacteristicRead.
     */
    private boolean read(BluetoothGattService service, UUID uuid) {
        BluetoothGattCharacteristic characteristic = characteristic(service, uuid);
        return bluetoothGatt != null && characteristic != null && bluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Returns true only when the write was queued; its outcome arrives in the callback's
     * onCharacteristicWrite.
     */
    private boolean write(BluetoothGattService service, UUID uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = characteristic(service, uuid);
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        // setValue stores the bytes on the characteristic object, and writeCharacteristic sends
        // whatever that object holds.
        characteristic.setValue(value);
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Takes two steps. setCharacteristicNotification only makes Android deliver notifications
     * locally; the beacon sends them only after its configuration descriptor is written with the
     * enable value.
     */
    private boolean enableNotification(UUID uuid) {
        BluetoothGattCharacteristic characteristic = characteristic(sensorSettingsService, uuid);
        if (bluetoothGatt == null || characteristic == null
                || !bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG);
        // A characteristic without the configuration descriptor returns false here even though
        // local delivery was already switched on above.
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // Completion arrives in onDescriptorWrite.
        return bluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * The kit's own service and characteristic UUIDs, chosen for this kit (they are not taken from
     * any maker's documents); a beacon configured through the kit offers these. The client
     * characteristic configuration descriptor is the standard Bluetooth one.
     */
    static class GattUuids {
        /**
         * Every kit UUID shares one base and differs in the first field. 6d1a01xx covers the base
         * settings service and its characteristics, and 6d1a02xx the sensor settings service and
         * its characteristics.
         */
        static final UUID BASE_SETTINGS_SERVICE = UUID.fromString("6d1a0100-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID BASE_SETTINGS = UUID.fromString("6d1a0101-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID PASSWORD = UUID.fromString("6d1a0102-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID WRITE_PERMISSION = UUID.fromString("6d1a0103-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID PROXIMITY_UUID = UUID.fromString("6d1a0104-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID MAJOR_MINOR = UUID.fromString("6d1a0105-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID RESET_TO_FACTORY = UUID.fromString("6d1a0106-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID SECURE_BROADCAST_INTERVAL = UUID.fromString("6d1a0107-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID WORK_MODE = UUID.fromString("6d1a0108-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID BROADCAST_KEY = UUID.fromString("6d1a0109-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID FLASH_LIGHT = UUID.fromString("6d1a010a-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID SENSOR_SETTINGS_SERVICE = UUID.fromString("6d1a0200-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID SENSOR_SETTINGS = UUID.fromString("6d1a0201-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID RELOAD_SENSOR_DATA = UUID.fromString("6d1a0202-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID TEMPERATURE = UUID.fromString("6d1a0203-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID LIGHT = UUID.fromString("6d1a0204-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID MOVING_STATE = UUID.fromString("6d1a0205-3b5e-4c2f-9a71-0e8d4c2b6f10");
        static final UUID ACCELEROMETER_COUNT = UUID.fromString("6d1a0206-3b5e-4c2f-9a71-0e8d4c2b6f10");
        /**
         * The 16-bit descriptor 0x2902 written in the Bluetooth base UUID. Writing
         * ENABLE_NOTIFICATION_VALUE to it turns notifications on.
         */
        static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }
}
