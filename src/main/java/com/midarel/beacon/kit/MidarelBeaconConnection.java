/*
 * Public entry point for connecting to one beacon and changing its configuration over Bluetooth
 * LE. connect() starts the link through BleHelper and arms a 20-second timeout. The
 * GattCallbackHandler created here receives every result and updates this object's package-visible
 * fields. Most write methods follow the same steps. They refuse when the beacon is
 * password-protected and write permission was not granted. They validate and encode the input into
 * the characteristic's byte layout, stage the value, register a no-op entry in pendingOperations
 * and start the write. Start failures are reported at once, and completions later by the handler.
 * Model and firmware strings decide which operations and layouts apply.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MidarelBeaconConnection {

    /**
     * Status codes handed to the callbacks. The handler also passes a raw GATT status, or the
     * value 9, for some connect and disconnect failures.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int SETTING_DATA_INVALID = 2;
    public static final int WRITE_NOT_PERMITTED = 3;
    public static final int AUTHORIZATION_FAILED = 4;
    public static final int CONNECTED_TIME_OUT = 5;
    public static final int ERROR_BEACON_MODEL = 6;
    public static final int NOT_SUPPORT = 7;
    final static String TAG = MidarelBeaconConnection.class.getSimpleName();
    /**
     * Number of confirmed notification subscriptions during a connect, advanced only by
     * onDescriptorWrite.
     */
    int connectionStep = 0;
    BleHelper bleHelper;
    Beacon beacon;
    private Context context;
    /**
     * Created at field initialisation with this object, so the handler and the connection always
     * share one state.
     */
    private BluetoothGattCallback gattCallback = new GattCallbackHandler(this);
    String firmwareVersion;
    String hardwareModel;
    /**
     * Set to true only when the connect chain finishes: after the base-settings read for A0,
     * otherwise after the fourth subscription.
     */
    boolean connected;
    /**
     * Current settings as read from, or last successfully written to, the beacon. Validation uses
     * them to fill in fields left UNKNOWN.
     */
    BaseSettings baseSettings;
    SensorSettings sensorSettings;
    /**
     * Staged by validation and adopted by the write handler only on success.
     */
    BaseSettings pendingBaseSettings;
    SensorSettings pendingSensorSettings;
    String pendingProximityUuid;
    /**
     * Last values passed to writeMajorMinor, even when they were rejected. They are copied onto
     * the beacon only after a successful write.
     */
    int major;
    int minor;
    BeaconConnectionCallback callback;
    ConnectionStateListener stateListener;
    Handler handler;
    /**
     * timeOutRunnable is posted by connect(). Both runnables are cancelled on every connection
     * state event.
     */
    TimeOutRunnable timeOutRunnable;
    ConnectTimeOutRunnable connectTimeOutRunnable;
    /**
     * Keyed by operation name, for example "WRITE_BASE_SETTINGS". Each key holds at most one
     * entry, so starting the same write twice replaces the earlier entry.
     */
    HashMap<String, OperationCallback> pendingOperations;
    /**
     * Put in pendingOperations under the operation's name when a write starts. The write
     * completion calls it after reporting through the callback, so it does nothing.
     */
    final OperationCallback noOpOperation = new OperationCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(int status) {
        }
    };
    /**
     * Set only by the handler after a successful permission write. It is never reset here.
     */
    boolean writePermissionGranted = false;
    /**
     * The requested iBeacon mode, written before the permission check. The handler uses it to tell
     * enable from disable.
     */
    boolean iBeaconEnabled = true;
    boolean disablingPassword;
    boolean zeroBroadcastKey;
    BaseSettings.SecureBroadcastInterval secureBroadcastInterval;

    /**
     * All three arguments are required. A null one throws MidarelException before any state is
     * built.
     */
    public MidarelBeaconConnection(Context context, Beacon beacon, BeaconConnectionCallback callback) throws MidarelException {

        if (context == null) {
            throw new MidarelException("Context is null");
        }
        if (beacon == null) {
            throw new MidarelException("Beacon is null");
        }
        if (callback == null) {
            throw new MidarelException("BeaconConnectionCallback is null");
        }

        this.callback = callback;
        this.context = context;
        this.beacon = beacon;
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one.
        bleHelper = new BleHelper(context);
        baseSettings = new BaseSettings();
        sensorSettings = new SensorSettings();
        handler = new Handler();
        timeOutRunnable = new TimeOutRunnable();
        connectTimeOutRunnable = new ConnectTimeOutRunnable();
        // Model and firmware are captured once here. isA0Model and the related checks use these
        // copies, while several write methods read the beacon's own fields.
        hardwareModel = beacon.getHardwareModelName();
        firmwareVersion = beacon.getFirmwareVersion();

        pendingOperations = new HashMap<String, OperationCallback>();

        // A do-nothing default, so the handler can call the listener without null checks.
        stateListener = new ConnectionStateListener() {
            @Override
            public void onStateChanged(int op, int state) {

            }
        };
    }

    public void connect() {
        // A model outside A0, B0 and C0 is rejected before any Bluetooth work is started.
        if (!this.isA0Model()&&!this.isB0Model()&&!this.isC0Model()) {
            callback.onConnectedState(beacon, 0, ERROR_BEACON_MODEL);
        } else if (!bleHelper.initialize()) {
            callback.onConnectedState(beacon, 0, FAILURE);
            Log.d(TAG, "connect---callback connect failure:bleHelper init failure");
        } else {
            // If the connect cannot even start, failure is reported at once and no timeout is
            // armed.
            if (!bleHelper.connect(beacon.getMacAddress(), gattCallback)) {
                callback.onConnectedState(beacon, 0, FAILURE);
                Log.d(TAG, "connect---callback connect failure:bleHelper connect failure");
                return;
            }
            // The 20000 ms timer is armed only after the connect has started.
            // onConnectionStateChange cancels it on the first state event.
            handler.postDelayed(timeOutRunnable, 20000);
            Log.d(TAG, "connect timeout---start time out runnable");
        }
    }

    public void disconnect() {
        // The result of bleHelper.disconnect() decides whether a SUCCESS or FAILURE disconnect is
        // reported. connected is cleared only on success. The handler may report again when the
        // link actually drops.
        if (isBleConnected()) {
            callback.onConnectedState(beacon, 1, SUCCESS);
            stateListener.onStateChanged(1, SUCCESS);
            this.connected = false;
        } else {
            callback.onConnectedState(beacon, 1, FAILURE);
            stateListener.onStateChanged(1, FAILURE);
        }
    }

    private boolean isBleConnected() {
        // Returns whatever bleHelper.disconnect() returns. Calling it starts a disconnect.
        return bleHelper.disconnect();
    }

    public boolean isConnected() {
        return connected;
    }

    public void resetToFactorySettings() {
        // Writes are refused with WRITE_NOT_PERMITTED while the beacon is password-protected and
        // requireWritePermission has not succeeded. The same guard opens most write methods below.
        if (beacon.passwordEnabled && !this.writePermissionGranted) {
            callback.onResetToFactorySettings(beacon, WRITE_NOT_PERMITTED);
        } else {
            // Registered before the write, because the handler calls this entry without a null
            // check.
            pendingOperations.put("RESET_TO_FACTORY", noOpOperation);
            if (!bleHelper.resetToFactorySettings()) {
                callback.onResetToFactorySettings(beacon, FAILURE);
            }
        }
    }

    public void resetAccelerometerCount() {
        if (beacon.passwordEnabled && !this.writePermissionGranted) {
            callback.onResetAcceleratorCount(beacon, WRITE_NOT_PERMITTED);
        } else {
            // No pendingOperations entry is registered here. The handler's lookup for this write
            // therefore returns null, which it checks.
            if (!bleHelper.resetAccelerometerCount()) {
                callback.onResetAcceleratorCount(beacon, FAILURE);
            }
        }
    }

    public void writePassword(String password) {
        if (beacon.passwordEnabled && !this.writePermissionGranted) {
            callback.onWritePassword(beacon, WRITE_NOT_PERMITTED);
        } else {
            if (password == null) {
                callback.onWritePassword(beacon, SETTING_DATA_INVALID);
            } else {

                byte[] target = new byte[16];
                byte[] plain;
                try {
                    // The UTF-8 bytes are encrypted, and the first 16 bytes of the result are
                    // written. arraycopy throws if encrypt returns fewer than 16 bytes.
                    plain = password.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onWritePassword(beacon, SETTING_DATA_INVALID);
                    return;
                }
                byte[] secret = BeaconUtils.encrypt(plain, "YOUR_PASSWORD_KEY");
                System.arraycopy(secret, 0, target, 0, 16);
                if (!bleHelper.writePassword(target)) {
                    callback.onWritePassword(beacon, FAILURE);
                }
                // Cleared so the completion is reported as a password write, not a disable.
                disablingPassword = false;
            }
        }
    }

    public void writePassword(byte[] password) {
        if (beacon.passwordEnabled && !this.writePermissionGranted) {
            callback.onWritePassword(beacon, WRITE_NOT_PERMITTED);
        } else {
            if (password == null) {
                callback.onWritePassword(beacon, SETTING_DATA_INVALID);
            } else {

                byte[] target = new byte[16];
                // The byte overload encrypts the caller's bytes as given, without any encoding
                // step.
                byte[] secret = BeaconUtils.encrypt(password, "YOUR_PASSWORD_KEY");
                System.arraycopy(secret, 0, target, 0, 16);

                if (!bleHelper.writePassword(target)) {
                    callback.onWritePassword(beacon, FAILURE);
                }
                disablingPassword = false;
            }
        }
    }

    public void disablePassword() {
        if (beacon.passwordEnabled && !this.writePermissionGranted) {
            callback.onDisablePassword(beacon, WRITE_NOT_PERMITTED);
        } else {

            // Set before the write so the handler reports the completion through
            // onDisablePassword. It is reset at once if the write cannot even start.
            disablingPassword = true;
            byte[] target = new byte[16];
            if (!bleHelper.writePassword(target)) {
                disablingPassword = false;
                callback.onDisablePassword(beacon, FAILURE);
            }
        }
    }

    /**
     * Has no permission guard, because this is how permission is obtained. A null password throws
     * NullPointerException from getBytes.
     */
    public void requireWritePermission(String password) {
        byte[] target = new byte[16];
        byte[] plain;
        try {
            plain = password.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onRequireWritePermission(beacon, FAILURE);
            return;
        }

        byte[] secret = BeaconUtils.encrypt(plain, "YOUR_PASSWORD_KEY");
        System.arraycopy(secret, 0, target, 0, 16);
        if (!bleHelper.requireWritePermission(target)) {
            callback.onRequireWritePermission(beacon, FAILURE);
        }

    }

    public void requireWritePermission(byte[] password) {
        byte[] target = new byte[16];
        // A null array is passed straight to encrypt, with no null check here.
        byte[] secret = BeaconUtils.encrypt(password, "YOUR_PASSWORD_KEY");
        System.arraycopy(secret, 0, target, 0, 16);
        if (!bleHelper.requireWritePermission(target)) {
            callback.onRequireWritePermission(beacon, FAILURE);
        }
    }

    public void writeBaseSettings(BaseSettings baseSettings) {
        if (beacon.passwordEnabled && !this.writePermissionGranted) {
            callback.onWriteBaseSetting(beacon, WRITE_NOT_PERMITTED);
        } else {
            byte[] value;
            // A0 takes a 6-byte base-settings value, while B0 and C0 take 4 bytes.
            if (isA0Model()) {
                value = new byte[6];
            } else if(isB0Model()||isC0Model()) {
                value = new byte[4];
            } else {
                callback.onWriteBaseSetting(beacon, ERROR_BEACON_MODEL);
                return;
            }
            // Validation may change the argument, filling UNKNOWN fields from current settings,
            // and stages it in pendingBaseSettings.
            if (!validateBaseSettings(baseSettings)) {
                callback.onWriteBaseSetting(beacon, SETTING_DATA_INVALID);
            } else {
                this.encodeBaseSettings(baseSettings, value);
                pendingOperations.put("WRITE_BASE_SETTINGS", noOpOperation);
                if (!bleHelper.writeBaseSettings(value)) {
                    callback.onWriteBaseSetting(beacon, FAILURE);
                }
            }
        }
    }

    public void writeSensorSettings(SensorSettings sensorSettings) {
        if (beacon.passwordEnabled && !this.writePermissionGranted) {
            callback.onWirteSensorSetting(beacon, WRITE_NOT_PERMITTED);
        } else {
            // The value is six bytes: two 16-bit intervals and a 16-bit sensitivity field.
            byte[] value = new byte[6];
            if (!validateSensorSettings(sensorSettings)) {
                callback.onWirteSensorSetting(beacon, SETTING_DATA_INVALID);
            } else {
                this.encodeSensorSettings(sensorSettings, value);
                pendingOperations.put("WRITE_SENSOR_SETTINGS", noOpOperation);
                if (!bleHelper.writeSensorSettings(value)) {
                    callback.onWirteSensorSetting(beacon, FAILURE);
                }
            }
        }
    }

    public void writeProximityUUID(String uuid) {
        // Stored before the permission check, so a refused call still replaces the previous
        // pending UUID. A null uuid throws in isValidUuid.
        this.pendingProximityUuid = uuid;
        if (beacon.passwordEnabled && !this.writePermissionGranted) {
            callback.onWriteProximityUUID(beacon, WRITE_NOT_PERMITTED);
        } else {
            // 32 hex digits fill exactly these 16 bytes.
            byte[] value = new byte[16];
            if (!isValidUuid(uuid)) {
                callback.onWriteProximityUUID(beacon, SETTING_DATA_INVALID);
            } else {
                // Registered before encoding, so an encode failure leaves this entry in place
                // until the next completion on this characteristic.
                pendingOperations.put("WRITE_PROXIMITY_UUID", noOpOperation);
                if (!encodeProximityUuid(uuid, value)) {
                    callback.onWriteProximityUUID(beacon, SETTING_DATA_INVALID);
                } else if (!bleHelper.writeProximityUUID(value)) {
                    callback.onWriteProximityUUID(beacon, FAILURE);
                }
            }
        }
    }

    public void writeMajorMinor(int major, int minor) {
        this.major = major;
        this.minor = minor;
        if (beacon.passwordEnabled && !this.writePermissionGranted) {
            callback.onWriteMajorMinor(beacon, WRITE_NOT_PERMITTED);
        } else {
            byte[] value = new byte[4];
            if (!isValidMajorMinor(major, minor)) {
                callback.onWriteMajorMinor(beacon, SETTING_DATA_INVALID);
            } else {
                encodeMajorMinor(major, minor, value);
                pendingOperations.put("WRITE_MAJOR_MINOR", noOpOperation);
                if (!bleHelper.writeMajorMinor(value)) {
                    callback.onWriteMajorMinor(beacon, FAILURE);
                }
            }
        }
    }

    public void reloadSensorData() {
        if (beacon.passwordEnabled && !this.writePermissionGranted) {
            callback.onReloadSensorData(beacon, WRITE_NOT_PERMITTED);
        } else {
            pendingOperations.put("RELOAD_SENSOR_DATA", noOpOperation);
            if (!bleHelper.reloadSensorData()) {
                callback.onReloadSensorData(beacon, FAILURE);
            }
        }
    }

    public void disableIBeacon() {
        // Only B0 or C0 reporting firmware exactly "3.0" support this. Anything else gets
        // NOT_SUPPORT.
        if (beacon.hardwareModelName.equals("B0") && beacon.firmwareVersion.equals("3.0") || beacon.hardwareModelName.equals("C0") && beacon.firmwareVersion.equals("3.0")) {
            this.iBeaconEnabled = false;
            if (beacon.passwordEnabled && !this.writePermissionGranted) {
                callback.onDisableIBeacon(beacon, WRITE_NOT_PERMITTED);
            } else {
                byte[] value = new byte[1];
                value[0] = 0;
                pendingOperations.put("DISABLE_IBEACON", noOpOperation);
                if (!bleHelper.writeWorkMode(value)) {
                    callback.onDisableIBeacon(beacon, FAILURE);
                }
            }
        } else {
            callback.onDisableIBeacon(beacon, NOT_SUPPORT);
        }

    }

    public void enableIBeacon() {
        if (beacon.hardwareModelName.equals("B0") && beacon.firmwareVersion.equals("3.0") || beacon.hardwareModelName.equals("C0") && beacon.firmwareVersion.equals("3.0")) {
            this.iBeaconEnabled = true;
            if (beacon.passwordEnabled && !this.writePermissionGranted) {
                callback.onEnableIBeacon(beacon, WRITE_NOT_PERMITTED);
            } else {
                byte[] value = new byte[1];
                value[0] = 1;
                pendingOperations.put("ENABLE_IBEACON", noOpOperation);
                if (!bleHelper.writeWorkMode(value)) {
                    callback.onEnableIBeacon(beacon, FAILURE);
                }
            }
        } else {
            callback.onEnableIBeacon(beacon, NOT_SUPPORT);
        }
    }

    public void writeBroadcastKey(String broadCastKey) {
        if (beacon.hardwareModelName.equals("B0") && beacon.firmwareVersion.equals("3.0") || beacon.hardwareModelName.equals("C0") && beacon.firmwareVersion.equals("3.0")) {
            if (beacon.passwordEnabled && !this.writePermissionGranted) {
                callback.onWriteBroadcastKey(beacon, WRITE_NOT_PERMITTED);
            } else {
                // Accepts either a 40-character hex key or a 90-character encrypted form. Any
                // other length, or null, is SETTING_DATA_INVALID.
                if (broadCastKey == null || broadCastKey == null || broadCastKey.length() != 40 && broadCastKey.length() != 90) {
                    callback.onWriteBroadcastKey(beacon, SETTING_DATA_INVALID);
                } else {
                    int length = broadCastKey.length();
                    String key;
                    if (length == 90) {
                        // An encrypted key carries the 40-character key followed by its expiry time in hex seconds.
                        String broadKey = broadCastKey.substring(2, length);
                        // The first two characters are dropped before decryption. A null result
                        // means the text could not be decrypted.
                        String plain = BeaconUtils.decrypt(broadKey, "password");
                        if (plain == null) {
                            callback.onWriteBroadcastKey(beacon, SETTING_DATA_INVALID);
                            return;
                        }
                        int len = plain.length();
                        long ms;
                        try {
                            String message = plain.substring(40, len);
                            // Characters after the first 40 are parsed as base-16 seconds. A value
                            // beyond int range or a decrypted text shorter than 40 throws and is
                            // reported as invalid.
                            ms = Long.valueOf(Integer.parseInt(message, 16));
                        } catch (RuntimeException e) {
                            callback.onWriteBroadcastKey(beacon, SETTING_DATA_INVALID);
                            return;
                        }
                        long currentMS = System.currentTimeMillis();
                        // Seconds are scaled to milliseconds before comparing. For example, an
                        // expiry of 0x3B9ACA00 (1000000000 s) means 1000000000000 ms, and any
                        // later current time rejects the key.
                        if (currentMS > ms*1000) {
                            callback.onWriteBroadcastKey(beacon, SETTING_DATA_INVALID);
                            return;
                        }
                        key = plain.substring(0, 40);
                    } else {
                        key = broadCastKey;
                    }
                    // A key of forty '0' characters sets zeroBroadcastKey, which the write handler
                    // reads on success.
                    String ateg = "[0]{40}";
                    Pattern pt = Pattern.compile(ateg);
                    Matcher ma = pt.matcher(key);
                    if (ma.matches()) {
                        this.zeroBroadcastKey = true;
                    } else {
                        this.zeroBroadcastKey = false;
                    }
                    // 40 hex characters should yield 20 bytes. Any result that is not exactly 20
                    // bytes is rejected.
                    byte[] broadKeys = BeaconUtils.hexToBytes(key);
                    if (broadKeys == null || broadKeys.length != 20) {
                        callback.onWriteBroadcastKey(beacon, SETTING_DATA_INVALID);
                    } else {
                        pendingOperations.put("WRITE_BROADCAST_KEY", noOpOperation);
                        if (!bleHelper.writeBroadcastKey(broadKeys)) {
                            callback.onWriteBroadcastKey(beacon, FAILURE);
                        }
                    }

                }
            }
        } else {
            callback.onWriteBroadcastKey(beacon, NOT_SUPPORT);
        }

    }

    public void writeSecureBroadcastInterval(BaseSettings.SecureBroadcastInterval secureBroadcastInterval) {
        // Supported on B0 "2.3", B0 "3.0" and C0 "3.0". NONE is accepted only on B0 "2.3".
        if (beacon.hardwareModelName.equals("B0") && beacon.firmwareVersion.equals("2.3") || beacon.hardwareModelName.equals("B0") && beacon.firmwareVersion.equals("3.0") || beacon.hardwareModelName.equals("C0") && beacon.firmwareVersion.equals("3.0")) {
            if (secureBroadcastInterval == BaseSettings.SecureBroadcastInterval.NONE && (!beacon.hardwareModelName.equals("B0") || !beacon.firmwareVersion.equals("2.3"))) {
                callback.onWriteSecureBroadcastInterval(beacon, SETTING_DATA_INVALID);
            } else {
                // Stored before the permission check. The handler copies it onto the beacon only
                // after a successful write.
                this.secureBroadcastInterval = secureBroadcastInterval;
                if (beacon.passwordEnabled && !this.writePermissionGranted) {
                    callback.onWriteSecureBroadcastInterval(beacon, WRITE_NOT_PERMITTED);
                } else {
                    // Only the first four bytes are filled, and the other sixteen stay zero.
                    byte[] value = new byte[20];
                    if (secureBroadcastInterval == BaseSettings.SecureBroadcastInterval.UNKNOWN) {
                        callback.onWriteSecureBroadcastInterval(beacon, SETTING_DATA_INVALID);
                    } else {
                        this.encodeSecureBroadcastInterval(secureBroadcastInterval, value);
                        pendingOperations.put("WRITE_SECURE_BROADCAST_INTERVAL", noOpOperation);
                        if (!bleHelper.writeSecureBroadcastInterval(value)) {
                            callback.onWriteSecureBroadcastInterval(beacon, FAILURE);
                        }
                    }
                }
            }
        } else {
            callback.onWriteSecureBroadcastInterval(beacon, NOT_SUPPORT);
        }
    }

    public void flashLightWitCommand(byte timing, byte durtion) {
        // Only C0 reporting firmware "3.1" supports this. No pendingOperations entry is registered
        // for it.
        if (beacon.hardwareModelName.equals("C0") && beacon.firmwareVersion.equals("3.1")) {
            if (beacon.passwordEnabled && !this.writePermissionGranted) {
                callback.onFlashLightWitCommand(beacon, WRITE_NOT_PERMITTED);
            } else {
                byte[] value = new byte[5];
                encodeFlashLightCommand(timing, durtion, value);
                if (!bleHelper.writeFlashLightCommand(value)) {
                    callback.onFlashLightWitCommand(beacon, FAILURE);
                }
            }
        } else {
            callback.onFlashLightWitCommand(beacon, NOT_SUPPORT);
        }
    }

    protected BaseSettings getBaseSettings() {
        return baseSettings;
    }

    protected SensorSettings getSensorSettings() {
        return sensorSettings;
    }

    /**
     * Changes the argument in place. Each UNKNOWN field, and a measured power of
     * Integer.MAX_VALUE, is replaced from the current settings. On success the argument becomes
     * pendingBaseSettings.
     */
    private boolean validateBaseSettings(BaseSettings baseSettings) {

        boolean valid = false;

        BaseSettings.TransmitPower txPw = baseSettings.getTransmitPower();

        if (BaseSettings.TransmitPower.UNKNOWN == txPw) {
            baseSettings.setTransmitPower(this.baseSettings.getTransmitPower());
        } else {
            // Caps transmit power by enum order: A0 up to LEVEL2 and B0 up to LEVEL7. C0 has no
            // cap here.
            if ((isA0Model() && txPw.compareTo(BaseSettings.TransmitPower.LEVEL2) > 0)
                    || (isB0Model() && txPw.compareTo(BaseSettings.TransmitPower.LEVEL7) > 0)) {
                return valid;
            }
        }

        if (BaseSettings.AdvertisingInterval.UNKNOWN == baseSettings.getAdvertisingInterval()) {
            baseSettings.setAdvertisingInterval(this.baseSettings.getAdvertisingInterval());
        }

        if (BaseSettings.EnergySavingMode.UNKNOWN == baseSettings.getEnergySavingMode()) {
            baseSettings.setEnergySavingMode(this.baseSettings.getEnergySavingMode());
        }

        if (Integer.MAX_VALUE == baseSettings.getMeasuredPower()) {
            baseSettings.setMeasuredPower(this.baseSettings.getMeasuredPower());
        } else if (Byte.MIN_VALUE > baseSettings.getMeasuredPower() || baseSettings.getMeasuredPower() > Byte.MAX_VALUE) {
            return valid;
        }
        pendingBaseSettings = baseSettings;

        valid = true;
        return valid;

    }

    /**
     * An interval of -2 keeps the current value. 0 is accepted as given, and anything else must be
     * 1000 to 65535. For example, 500 is rejected while 1000 passes.
     */
    private boolean validateSensorSettings(SensorSettings sensorSettings) {

        boolean valid = false;

        int temp = sensorSettings.getTemperatureSamplingInterval();
        if (temp == -2) {
            sensorSettings.setTemperatureSamplingInterval(this.sensorSettings.getTemperatureSamplingInterval());
        } else {
            if (temp != 0 && (1000 > temp || temp > 0xFFFF)) {
                return valid;
            }
        }

        int light = sensorSettings.getLightSamplingInterval();
        if (light == -2) {
            sensorSettings.setLightSamplingInterval(this.sensorSettings.getLightSamplingInterval());
        } else {
            if (light != 0 && (1000 > light || light > 0xFFFF)) {
                return valid;
            }
        }

        if (SensorSettings.AccelerometerSensitivity.UNKNOWN == sensorSettings.getAccelerometerSensitivity()) {
            sensorSettings.setAccelerometerSensitivity(this.sensorSettings.getAccelerometerSensitivity());
        }
        // Staged even when every field was filled from the current settings.
        pendingSensorSettings = sensorSettings;
        valid = true;

        return valid;

    }

    /**
     * Requires 36 characters with dashes at positions 8, 13, 18 and 23, and only hex digits
     * elsewhere. Letters are compared after lower-casing, so upper-case hex is accepted.
     */
    private boolean isValidUuid(String uuid) {
        boolean valid = false;
        if (uuid.length() != 36) {
            return valid;
        } else {
            if (uuid.charAt(8) == '-' && uuid.charAt(13) == '-' && uuid.charAt(18) == '-'
                    && uuid.charAt(23) == '-') {
                String string = uuid.toLowerCase();

                for (int i = 0; i < string.length(); i++) {
                    // Codes 97 to 102 are 'a' to 'f' and 48 to 57 are '0' to '9'. A dash is
                    // allowed only at the four fixed positions.
                    if ((string.charAt(i) < 97 || string.charAt(i) > 102)
                            && (string.charAt(i) > 57 || string.charAt(i) < 48)
                            && (string.charAt(i) != '-' || (i != 8 && i != 13 && i != 18 && i != 23))) {
                        return valid;
                    }
                }
                valid = true;
            }
        }

        return valid;
    }

    private boolean isValidMajorMinor(int major, int minor) {

        // Both values must lie in 0 to 65535, the range of two bytes.
        return major > 0xFFFF || major < 0 || minor > 0xFFFF || minor < 0 ? false : true;

    }

    /**
     * Bytes 0 to 3 match the layout that onCharacteristicRead parses. A0 gets two extra fixed
     * bytes, 0 and 7.
     */
    private void encodeBaseSettings(BaseSettings baseSettings, byte[] value) {

        value[0] = this.encodeTransmitPower(baseSettings.getTransmitPower());
        value[1] = this.encodeAdvertisingInterval(baseSettings.getAdvertisingInterval());
        value[2] = this.encodeEnergySavingMode(baseSettings.getEnergySavingMode());
        if (baseSettings.getMeasuredPower() != Integer.MAX_VALUE) {
            value[3] = (byte) baseSettings.getMeasuredPower();
        } else {
            value[3] = (byte) this.baseSettings.getMeasuredPower();
        }
        if (isA0Model()) {
            value[4] = 0;
            value[5] = 7;
        }

    }

    private byte encodeAdvertisingInterval(BaseSettings.AdvertisingInterval interval) {
        // Any interval not listed, such as UNKNOWN, is encoded as 9.
        int advertisingInterval = 9;
        switch (interval) {
            case ADVERTISING_INTERVAL_100:
                advertisingInterval = 0;
                break;
            case ADVERTISING_INTERVAL_152_5:
                advertisingInterval = 1;
                break;
            case ADVERTISING_INTERVAL_211_25:
                advertisingInterval = 2;
                break;
            case ADVERTISING_INTERVAL_318_75:
                advertisingInterval = 3;
                break;
            case ADVERTISING_INTERVAL_417_5:
                advertisingInterval = 4;
                break;
            case ADVERTISING_INTERVAL_546_25:
                advertisingInterval = 5;
                break;
            case ADVERTISING_INTERVAL_760:
                advertisingInterval = 6;
                break;
            case ADVERTISING_INTERVAL_852_5:
                advertisingInterval = 7;
                break;
        }
        return (byte) advertisingInterval;

    }

    private byte encodeEnergySavingMode(BaseSettings.EnergySavingMode energySavingMode) {
        // LIGHT_SENSOR is encoded as 1, and every other mode as 0.
        int mode = 0;
        switch (energySavingMode) {
            case LIGHT_SENSOR:
                mode = 1;
                break;
        }
        return (byte) mode;

    }

    private byte encodeTransmitPower(BaseSettings.TransmitPower transmitPower) {
        // LEVELn is encoded as n, and any other value, such as UNKNOWN, as 0.
        int power = 0;
        switch (transmitPower) {
            case LEVEL1:
                power = 1;
                break;
            case LEVEL2:
                power = 2;
                break;
            case LEVEL3:
                power = 3;
                break;
            case LEVEL4:
                power = 4;
                break;
            case LEVEL5:
                power = 5;
                break;
            case LEVEL6:
                power = 6;
                break;
            case LEVEL7:
                power = 7;
                break;
            case LEVEL8:
                power = 8;
                break;
            case LEVEL9:
                power = 9;
                break;
            case LEVEL10:
                power = 10;
                break;
            case LEVEL11:
                power = 11;
                break;
        }
        return (byte) power;

    }

    private void encodeSensorSettings(SensorSettings sensorSettings, byte[] value) {

        // Little-endian, the same layout the read parses. For example, 1000 becomes E8 03, and -2
        // falls back to the current interval.
        if (sensorSettings.getTemperatureSamplingInterval() != -2) {
            value[0] = (byte) (sensorSettings.getTemperatureSamplingInterval() & 0xFF);
            value[1] = (byte) (sensorSettings.getTemperatureSamplingInterval() >> 8 & 0xFF);
        } else {
            value[0] = (byte) (this.sensorSettings.getTemperatureSamplingInterval() & 0xFF);
            value[1] = (byte) (this.sensorSettings.getTemperatureSamplingInterval() >> 8 & 0xFF);
        }
        if (sensorSettings.getLightSamplingInterval() != -2) {
            value[2] = (byte) (sensorSettings.getLightSamplingInterval() & 0xFF);
            value[3] = (byte) (sensorSettings.getLightSamplingInterval() >> 8 & 0xFF);
        } else {
            value[2] = (byte) (this.sensorSettings.getLightSamplingInterval() & 0xFF);
            value[3] = (byte) (this.sensorSettings.getLightSamplingInterval() >> 8 & 0xFF);
        }

        // MIN, MEDIUM and MAX are encoded as 0x70, 0x5D and 0x4B. Anything else becomes 0. Byte 5
        // is the zero high byte of the 16-bit field.
        value[4] = this.encodeAccelerometerSensitivity(sensorSettings.getAccelerometerSensitivity());
        value[5] = 0;

    }

    private byte encodeAccelerometerSensitivity(SensorSettings.AccelerometerSensitivity accelerometerSensitivity) {
        int sensitivity = 0;

        switch (accelerometerSensitivity) {
            case MIN:
                sensitivity = 0x70;
                break;
            case MEDIUM:
                sensitivity = 0x5D;
                break;
            case MAX:
                sensitivity = 0x4B;
                break;
        }
        return (byte) sensitivity;

    }

    private void encodeFlashLightCommand(byte timing, byte durtion, byte[] value) {
        // A fixed prefix of 4, 0, 0 is followed by the caller's timing and durtion bytes.
        value[0] = 4;
        value[1] = 0;
        value[2] = 0;
        value[3] = timing;
        value[4] = durtion;

    }

    private boolean encodeProximityUuid(String uuid, byte[] value) {
        boolean encoded = false;
        // Dashes are removed so the 32 hex digits convert into the 16-byte buffer.
        String tempUUID = uuid.replace("-", "");
        byte[] uuid2Bytes = BeaconUtils.hexToBytes(tempUUID);
        if (uuid2Bytes != null) {
            System.arraycopy(uuid2Bytes, 0, value, 0, uuid2Bytes.length);
            encoded = true;
        }
        return encoded;

    }

    private void encodeMajorMinor(int major, int minor, byte[] value) {

        // Big-endian, unlike the sensor and interval fields. For example, major 0x1234 becomes 12
        // 34.
        value[0] = (byte) (major >> 8 & 0xFF);
        value[1] = (byte) (major & 0xFF);
        value[2] = (byte) (minor >> 8 & 0xFF);
        value[3] = (byte) (minor & 0xFF);

    }

    private void encodeSecureBroadcastInterval(BaseSettings.SecureBroadcastInterval interval, byte[] value) {
        // Little-endian seconds, the mirror of the read-side parser. For example, 3600 becomes 10
        // 0E 00 00.
        int secs = BeaconUtils.secureBroadcastIntervalValue(interval);
        value[0] = (byte) (secs & 0xFF);
        value[1] = (byte) (secs >> 8 & 0xFF);
        value[2] = (byte) (secs >> 16 & 0xFF);
        value[3] = (byte) (secs >> 24 & 0xFF);

    }

    final boolean isNewB0Firmware() {
        // Compares version strings as text. For example, "2.3" is newer than "2.2".
        return this.hardwareModel.equals("B0") && this.firmwareVersion.compareTo("2.2") > 0;
    }

    final boolean isA0Model() {
        return this.hardwareModel.equals("A0");
    }

    final boolean isB0Model() {
        return this.hardwareModel.equals("B0");
    }
    final boolean isC0Model() {
        return this.hardwareModel.equals("C0");
    }

    // Decodes a light sensor reading packed as exponent and mantissa nibbles.
    double calculateLight(int val, int exp) {
        // Takes val's low nibble as the high nibble of the mantissa and exp's low nibble as its
        // low nibble. For example, val 0x35 and exp 0x0A give mantissa 90 and exponent 3, so 0.045
        // * 8 * 90 = 32.4.
        int mantissa = val % 16 * 16 + exp % 16;
        int exponent = val / 16;
        double result = 0.045d * Math.pow(2.0d, (double) exponent) * ((double) mantissa);
        return result;
    }

    /**
     * An inner, non-static class, so an instance needs an enclosing connection. The constructor
     * creates it from its own instance context.
     */
    public class MidarelException extends Exception {

        public MidarelException() {
        }

        public MidarelException(String message) {
            super(message);
        }
    }

    /**
     * In onConnectedState, op 0 is a connect and op 1 a disconnect, and state is one of the status
     * codes above.
     */
    public interface BeaconConnectionCallback {
        void onConnectedState(Beacon beacon, int op, int state);

        void onResetToFactorySettings(Beacon beacon, int status);

        void onResetAcceleratorCount(Beacon beacon, int status);

        void onDisableIBeacon(Beacon beacon, int status);

        void onEnableIBeacon(Beacon beacon, int status);

        void onDisablePassword(Beacon beacon, int status);

        void onWritePassword(Beacon beacon, int status);

        void onRequireWritePermission(Beacon beacon, int status);

        void onWriteBaseSetting(Beacon beacon, int status);

        void onWirteSensorSetting(Beacon beacon, int status);

        void onWriteProximityUUID(Beacon beacon, int status);

        void onWriteBroadcastKey(Beacon beacon, int status);

        void onWriteMajorMinor(Beacon beacon, int status);

        void onReloadSensorData(Beacon beacon, int status);

        void onWriteSecureBroadcastInterval(Beacon beacon, int status);

        void onFlashLightWitCommand(Beacon beacon, int status);

        void onUpdateLightData(Beacon beacon, Double light);

        void onUpdateTemperatureData(Beacon beacon, Integer temperature);

        void onUpdateMovingState(Beacon beacon, Beacon.MovingState movingState);

        void onUpdateAccelerometerCount(Beacon beacon, int count);
    }

    /**
     * Runs 20 seconds after connect() unless cancelled. If the connect has not finished, it starts
     * a disconnect and reports CONNECTED_TIME_OUT to the user callback.
     */
    class TimeOutRunnable implements Runnable {
        @Override
        public void run() {
            if (!connected) {
                isBleConnected();
                callback.onConnectedState(beacon, 0, CONNECTED_TIME_OUT);
                Log.d(TAG, "TimeOutRunnable---callback connect failure:connect time out");
            }
        }
    }

    /**
     * Like TimeOutRunnable, but it reports only to the state listener.
     */
    class ConnectTimeOutRunnable implements Runnable {
        @Override
        public void run() {
            if (!connected) {
                isBleConnected();
                stateListener.onStateChanged(0, CONNECTED_TIME_OUT);
                Log.d(TAG, "ConnectTimeOutRunnable---callback connect failure:connect time out");
            }
        }
    }
}
