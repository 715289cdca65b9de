/*
 * Describes a beacon region by unique id, uuid, major, minor, a type code and a list of beacons,
 * and can be cloned and sent through an Android Parcel. Equality and hashing use the unique id
 * alone, so two regions with the same id but different uuids count as equal.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

class Region implements Parcelable, Cloneable
{
  public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>()
  {
    public Region createFromParcel(Parcel in)
    {
      return new Region(in);
    }

    public Region[] newArray(int size)
    {
      return new Region[size];
    }
  };
  ArrayList<Beacon> beacons = new ArrayList();
  /**
   * Major and minor start at Integer.MAX_VALUE until they are set.
   */
  int major = 2147483647;
  int minor = 2147483647;
  String uniqueId = "";
  String uuid = "";
  int type = 3;

  /**
   * Delegates to copy, which makes a shallow copy, so the clone shares the beacons list and adding
   * a beacon to one shows up in the other.
   */
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  public Region() {
  }

  /**
   * The five fields and the beacons are read in the order writeToParcel writes them, and changing
   * either order misreads every later field.
   */
  Region(Parcel in) {
    this.uniqueId = in.readString();
    this.uuid = in.readString();
    this.major = in.readInt();
    this.minor = in.readInt();
    this.type = in.readInt();
    for (int i = in.readInt(); i > 0; i--)
      this.beacons.add((Beacon) in.readParcelable(Beacon.class.getClassLoader()));
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.uniqueId);
    dest.writeString(this.uuid);
    dest.writeInt(major);
    dest.writeInt(minor);
    dest.writeInt(this.type);
    // The size goes before the beacons so the Parcel constructor knows how many entries to read;
    // an empty list writes 0 and nothing follows.
    dest.writeInt(this.beacons.size());

    Iterator iterator = this.beacons.iterator();
    while(iterator.hasNext())
    {
      Beacon beacon = (Beacon)iterator.next();
      dest.writeParcelable(beacon, flags);
    }
  }

  public Region copy() throws CloneNotSupportedException
  {

    Region region = null;
    try {
      region = (Region) super.clone();
    }catch (CloneNotSupportedException e){
      e.printStackTrace();
    }

    return region;
  }

  public boolean equals(Object o) {
    if (!(o instanceof Region)) {
      return false;
    }
    return ((Region)o).uniqueId.equals(this.uniqueId);
  }

  public int hashCode() {
    return this.uniqueId.hashCode();
  }
}
