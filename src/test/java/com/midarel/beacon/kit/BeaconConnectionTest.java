/*
 * Checks that MidarelBeaconConnection fills its Beacon from the beacon's characteristics when it
 * connects, sends base settings and major/minor as the expected bytes, and refuses a model it does
 * not support. Each test builds a connection whose callback is a recording proxy, then calls
 * connect(). Where a link is wanted, beaconConnects then plays the peer side through
 * ShadowBluetoothGatt. connect() has to run first, because beaconConnects takes the BluetoothGatt
 * that connect() opened. The assertions then compare the recorded reports, the bytes written last
 * and the fields of connection.beacon.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The kit's configuration connection (MidarelBeaconConnection) against a beacon played through
 * Robolectric's Bluetooth shadows: the test offers the kit's services with their values, brings
 * the link up, and the shadow acknowledges reads, writes and notification descriptors.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconConnectionTest {
    /**
     * The same address goes into the Beacon and into remoteDevice(), so the shadow lookups find
     * the device the connection opened.
     */
    private static final String MAC = "C0:FF:EE:00:00:01";
    private final Context context = RuntimeEnvironment.getApplication();
    /** Every report the connection makes, as "method[int arguments]". */
    private final List<String> reports = new ArrayList<>();
    /**
     * Set by beaconConnects and null before it; the write test reads getLatestWrittenBytes() from
     * it.
     */
    private ShadowBluetoothGatt device;

    private MidarelBeaconConnection connection(String model, String firmware) throws Exception {
        Beacon beacon = new Beacon();
        beacon.macAddress = MAC;
        beacon.hardwareModelName = model;
        beacon.firmwareVersion = firmware;
        // Every callback method is recorded with its first argument dropped and the rest printed
        // by Arrays.toString, so a call with arguments (x, 0, 0) is stored as "onConnectedState[0,
        // 0]".
        MidarelBeaconConnection.BeaconConnectionCallback callback = (MidarelBeaconConnection.BeaconConnectionCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MidarelBeaconConnection.BeaconConnectionCallback.class},
                (proxy, method, args) -> reports.add(method.getName() + Arrays.toString(Arrays.copyOfRange(args, 1, args.length))));
        return new MidarelBeaconConnection(context, beacon, callback);
    }

    private BluetoothDevice remoteDevice() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(MAC);
    }

    /**
     * The beacon's side of connect(): its services, then the link coming up. Tx power level 4,
     * interval code 2, no energy saving, measured power -59, no password; secure broadcast every
     * 3600 s, iBeacon on; sensor intervals 1000 and 2000 ms, sensitivity MEDIUM.
     */
    private void beaconConnects() {
        // Index 0 is the GATT that connect() registered on the shadow device; without a prior
        // connect() the list is empty and get(0) throws.
        BluetoothGatt gatt = shadowOf(remoteDevice()).getBluetoothGatts().get(0);
        device = shadowOf(gatt);
        BluetoothGattService base = new BluetoothGattService(BleHelper.GattUuids.BASE_SETTINGS_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Byte 0xC5 is the measured power, read back as -59 once cast to a signed byte.
        base.addCharacteristic(characteristic(BleHelper.GattUuids.BASE_SETTINGS, 4, 2, 0, 0xC5, 0));
        // Little-endian 0x10, 0x0E is 0x0E10, which is the 3600 s in the comment above.
        base.addCharacteristic(characteristic(BleHelper.GattUuids.SECURE_BROADCAST_INTERVAL, 0x10, 0x0E, 0, 0));
        base.addCharacteristic(characteristic(BleHelper.GattUuids.WORK_MODE, 1));
        base.addCharacteristic(characteristic(BleHelper.GattUuids.MAJOR_MINOR));
        BluetoothGattService sensor = new BluetoothGattService(BleHelper.GattUuids.SENSOR_SETTINGS_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The two little-endian pairs give E8 03 = 1000 and D0 07 = 2000 ms.
        sensor.addCharacteristic(characteristic(BleHelper.GattUuids.SENSOR_SETTINGS, 0xE8, 0x03, 0xD0, 0x07, 0x5D, 0));
        for (UUID uuid : new UUID[]{BleHelper.GattUuids.TEMPERATURE, BleHelper.GattUuids.LIGHT,
                BleHelper.GattUuids.MOVING_STATE, BleHelper.GattUuids.ACCELEROMETER_COUNT}) {
            BluetoothGattCharacteristic notified = characteristic(uuid);
            // Each notified characteristic gets a client-config descriptor and is allowed by the
            // shadow, so the connection can turn its notifications on.
            notified.addDescriptor(new BluetoothGattDescriptor(BleHelper.GattUuids.CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            sensor.addCharacteristic(notified);
            device.allowCharacteristicNotification(notified);
        }
        // Services are added before the connection change is simulated, so they are there when
        // discovery runs after the link comes up.
        device.addDiscoverableService(base);
        device.addDiscoverableService(sensor);
        shadowOf(remoteDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
    }

    /**
     * Read, write and notify are all allowed, so the shadow accepts any operation the connection
     * tries on the characteristic.
     */
    private static BluetoothGattCharacteristic characteristic(UUID uuid, int... value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.setValue(bytes(value));
        return characteristic;
    }

    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low 8 bits, so 0xC5 is stored as -59.
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    @Test
    public void connectReadsBaseAndSensorSettingsIntoTheBeacon() throws Exception {
        MidarelBeaconConnection connection = connection("C0", "3.0");
        connection.connect();
        beaconConnects();

        // Only one report is expected, and both of its ints are 0 for success.
        assertEquals(Arrays.asList("onConnectedState[0, 0]"), reports);
        assertTrue(connection.isConnected());
        Beacon beacon = connection.beacon;
        assertEquals(BaseSettings.TransmitPower.LEVEL4, beacon.baseSettings.getTransmitPower());
        // Interval code 2 from the base-settings bytes has to map to the 211.25 interval.
        assertEquals(BaseSettings.AdvertisingInterval.ADVERTISING_INTERVAL_211_25, beacon.advertisingInterval);
        assertEquals(-59, beacon.baseSettings.getMeasuredPower());
        assertEquals(BaseSettings.SecureBroadcastInterval.SECURE_BROADCAST_INTERVAL_1_HOUR, beacon.secureBroadcastInterval);
        assertTrue(beacon.iBeaconEnabled);
        assertEquals(1000, beacon.sensorSettings.getTemperatureSamplingInterval());
        assertEquals(2000, beacon.sensorSettings.getLightSamplingInterval());
        assertEquals(SensorSettings.AccelerometerSensitivity.MEDIUM, beacon.sensorSettings.getAccelerometerSensitivity());
    }

    @Test
    public void writesBaseSettingsAndMajorMinor() throws Exception {
        // Model "B0" with firmware "2.2" is expected to be accepted, like "C0" with "3.0".
        MidarelBeaconConnection connection = connection("B0", "2.2");
        connection.connect();
        beaconConnects();

        BaseSettings settings = new BaseSettings();
        settings.setTransmitPower(BaseSettings.TransmitPower.LEVEL6);
        settings.setAdvertisingInterval(BaseSettings.AdvertisingInterval.ADVERTISING_INTERVAL_760);
        connection.writeBaseSettings(settings);
        // LEVEL6 is sent as 6 and the 760 interval as code 6, followed by 0 and 0xC5 (-59).
        assertArrayEquals(bytes(6, 6, 0, 0xC5), device.getLatestWrittenBytes());
        connection.writeMajorMinor(258, 7);
        // 258 is 0x0102, so the major goes out high byte first as 1, 2, and the minor 7 goes out
        // as 0, 7.
        assertArrayEquals(bytes(1, 2, 0, 7), device.getLatestWrittenBytes());

        // Each write reports once, with status 0, after the connect report.
        assertEquals(Arrays.asList("onConnectedState[0, 0]", "onWriteBaseSetting[0]", "onWriteMajorMinor[0]"), reports);
        assertEquals(BaseSettings.TransmitPower.LEVEL6, connection.beacon.baseSettings.getTransmitPower());
        assertEquals(258, connection.beacon.major.intValue());
        assertEquals(7, connection.beacon.minor.intValue());
    }

    @Test
    public void unsupportedModelIsRefused() throws Exception {
        // beaconConnects is not called here: the refusal has to be reported by connect() itself.
        connection("D0", "1.0").connect();

        assertEquals(Arrays.asList("onConnectedState[0, " + MidarelBeaconConnection.ERROR_BEACON_MODEL + "]"), reports);
        // An empty list shows that no GATT connection was opened for the refused model.
        assertTrue(shadowOf(remoteDevice()).getBluetoothGatts().isEmpty());
    }
}
