/*
 * Holds one beacon sighting plus the configuration and sensor values a connection fills in. A
 * Parcel carries only the address, uuid, major, minor, serial number and distance. The settings
 * and sensor fields come back from a Parcel at their defaults: null, false or 0.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A beacon as BeaconParser reads it from one advertisement, with the settings and sensor readings
 * a configuration connection reads or writes. Sightings from the same Bluetooth address are the
 * same beacon (equals and hashCode), whatever their signal.
 */
public class Beacon implements Parcelable, Cloneable {
    String macAddress;
    String uuid;
    /**
     * BeaconParser stores major and minor as unsigned 16-bit values, 0 to 65535. They stay null on
     * a beacon built with the public constructor until set.
     */
    Integer major;
    Integer minor;
    String serialNumber;
    /**
     * Estimated distance in metres.
     */
    double accuracy;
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

    public Beacon() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A change to one must be mirrored in the
     * other, or each value is read into the wrong field.
     */
    Beacon(Parcel in) {
        this.macAddress = in.readString();
        this.uuid = in.readString();
        // writeValue tags the type, so a null major or minor comes back as null rather than as 0.
        this.major = (Integer) in.readValue(null);
        this.minor = (Integer) in.readValue(null);
        this.serialNumber = in.readString();
        this.accuracy = in.readDouble();
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getHardwareModelName() {
        return hardwareModelName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public Beacon clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the same BaseSettings and
        // SensorSettings objects; changing one of those changes both beacons.
        return (Beacon) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null addresses as equal, so beacons without an address all
        // match one another. hashCode gives 0 for them, which keeps the two methods consistent.
        return o instanceof Beacon && TextUtils.equals(((Beacon) o).macAddress, macAddress);
    }

    @Override
    public int hashCode() {
        return macAddress == null ? 0 : macAddress.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(macAddress);
        dest.writeString(uuid);
        dest.writeValue(major);
        dest.writeValue(minor);
        dest.writeString(serialNumber);
        dest.writeDouble(accuracy);
    }

    public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel in) {
            return new Beacon(in);
        }

        @Override
        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };

    public enum MovingState {
        UNKNOWN, STILL, MOVING;

        /**
         * The accelerometer's code: 0 still, 1 moving.
         */
        public static MovingState fromCode(int code) {
            // Any other code, such as 2 or -1, gives UNKNOWN rather than throwing.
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
