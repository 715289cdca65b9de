package com.midarel.beacon.kit;

/**
 * A beacon's base settings. A new object has every value unknown (UNKNOWN, or Integer.MAX_VALUE
 * for the measured power); writing it keeps the device's current value for each of those.
 */
public class BaseSettings {
    private TransmitPower transmitPower = TransmitPower.UNKNOWN;
    private AdvertisingInterval advertisingInterval = AdvertisingInterval.UNKNOWN;
    private EnergySavingMode energySavingMode = EnergySavingMode.UNKNOWN;
    private int measuredPower = Integer.MAX_VALUE;

    public TransmitPower getTransmitPower() {
        return transmitPower;
    }

    public void setTransmitPower(TransmitPower transmitPower) {
        this.transmitPower = transmitPower;
    }

    public AdvertisingInterval getAdvertisingInterval() {
        return advertisingInterval;
    }

    public void setAdvertisingInterval(AdvertisingInterval advertisingInterval) {
        this.advertisingInterval = advertisingInterval;
    }

    public EnergySavingMode getEnergySavingMode() {
        return energySavingMode;
    }

    public void setEnergySavingMode(EnergySavingMode energySavingMode) {
        this.energySavingMode = energySavingMode;
    }

    /**
     * The RSSI at one metre in dBm, such as -59.
     */
    public int getMeasuredPower() {
        return measuredPower;
    }

    public void setMeasuredPower(int measuredPower) {
        this.measuredPower = measuredPower;
    }

    /**
     * In ascending power order; the device's code is the level number.
     */
    public enum TransmitPower {
        UNKNOWN, LEVEL1, LEVEL2, LEVEL3, LEVEL4, LEVEL5, LEVEL6, LEVEL7, LEVEL8, LEVEL9, LEVEL10, LEVEL11
    }

    /**
     * In milliseconds; the device's codes are 0 to 7 in this order.
     */
    public enum AdvertisingInterval {
        UNKNOWN, ADVERTISING_INTERVAL_100, ADVERTISING_INTERVAL_152_5, ADVERTISING_INTERVAL_211_25,
        ADVERTISING_INTERVAL_318_75, ADVERTISING_INTERVAL_417_5, ADVERTISING_INTERVAL_546_25,
        ADVERTISING_INTERVAL_760, ADVERTISING_INTERVAL_852_5
    }

    /**
     * NONE is code 0, LIGHT_SENSOR (advertising less in the dark) code 1.
     */
    public enum EnergySavingMode {
        UNKNOWN, NONE, LIGHT_SENSOR
    }

    /**
     * How often a secure broadcast changes; NONE means no secure broadcast.
     */
    public enum SecureBroadcastInterval {
        NONE, UNKNOWN, SECURE_BROADCAST_INTERVAL_1_MINUTE, SECURE_BROADCAST_INTERVAL_10_MINUTES,
        SECURE_BROADCAST_INTERVAL_1_HOUR, SECURE_BROADCAST_INTERVAL_1_DAY
    }
}
