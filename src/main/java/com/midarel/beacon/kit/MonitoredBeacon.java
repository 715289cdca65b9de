/*
 * Pairs a Beacon with an inside flag so the pair can cross an Android Parcel. writeToParcel writes
 * the beacon and then one byte, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

class MonitoredBeacon implements Parcelable {
    Beacon beacon;
    boolean inside;

    public MonitoredBeacon(Beacon beacon, boolean inside){
        this.beacon = beacon;
        this.inside = inside;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.beacon, flags);
        // True is sent as byte 1 and false as 0; reading treats any byte other than 1 as false.
        dest.writeByte((byte) (inside ? 1 : 0));
    }

    MonitoredBeacon(Parcel in) {
        this.beacon = in.readParcelable(getClass().getClassLoader());
        this.inside = in.readByte() == 1;
    }

    public static final Creator<MonitoredBeacon> CREATOR = new Creator<MonitoredBeacon>() {
        @Override
        public MonitoredBeacon createFromParcel(Parcel in) {
            return new MonitoredBeacon(in);
        }

        @Override
        public MonitoredBeacon[] newArray(int size) {
            return new MonitoredBeacon[size];
        }
    };
}
