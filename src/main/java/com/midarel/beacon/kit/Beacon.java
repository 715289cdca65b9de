package com.midarel.beacon.kit;

/**
 * One beacon: what identifies it, and the settings and sensor readings a configuration
 * connection reads or writes.
 */
public class Beacon {
    Integer major;
    Integer minor;
    String macAddress;
    String hardwareModelName;
    String firmwareVersion;
    boolean passwordEnabled;
    boolean iBeaconEnabled;
    boolean broadcastKeyEnabled;
    BaseSettings baseSettings;
    SensorSettings sensorSettings;
    BaseSettings.TransmitPower transmitPower;
    BaseSettings.AdvertisingInterval advertisingInterval;
    BaseSettings.SecureBroadcastInterval secureBroadcastInterval;
    Integer temperature;
    Double light;
    MovingState movingState;
    int accelerometerCount;
    String proximityUUID;

    public String getMacAddress() {
        return macAddress;
    }

    public String getHardwareModelName() {
        return hardwareModelName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public enum MovingState {
        UNKNOWN, STILL, MOVING;

        /**
         * The accelerometer's code: 0 still, 1 moving.
         */
        public static MovingState fromCode(int code) {
            switch (code) {
                case 0:
                    return STILL;
                case 1:
                    return MOVING;
                default:
                    return UNKNOWN;
            }
        }
    }
}
