/*
 * Holds a Region together with an inside flag and carries both through an Android Parcel. The
 * region is written first and the flag byte second, and CREATOR rebuilds an instance by reading
 * them in that order.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

class MonitoredRegion implements Parcelable {
    Region region;

    boolean inside;

    public MonitoredRegion(Region region, boolean inside) {
        this.region = region;
        this.inside = inside;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.region, flags);
        dest.writeByte((byte) (inside ? 1 : 0));
    }

    MonitoredRegion(Parcel in) {
        // The nested region is resolved with this class's loader, so Region must be loadable by
        // it.
        this.region = in.readParcelable(getClass().getClassLoader());
        this.inside = in.readByte() == 1;
    }

    public static final Creator<MonitoredRegion> CREATOR = new Creator<MonitoredRegion>() {
        @Override
        public MonitoredRegion createFromParcel(Parcel in) {
            return new MonitoredRegion(in);
        }

        @Override
        public MonitoredRegion[] newArray(int size) {
            return new MonitoredRegion[size];
        }
    };
}
