package com.midarel.beacon.kit;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Reads one scan record (an advertisement and its scan response) as an iBeacon: Apple's
 * manufacturer data 0x4C 0x00 with type 0x02 and length 0x15, then the 16-byte proximity uuid,
 * major and minor (big-endian) and the measured power (the signed rssi at 1 m).
 * The serial number is the name the beacon advertises (the local name, AD type 0x09 or 0x08). A
 * record without the name keeps the serial last read from the same address (scannedBeacons), and
 * a beacon that never advertised one has "".
 * Secure (encrypted) broadcasts are not decoded: nothing in the app sets a broadcast key, so
 * broadcastKeyMap is always empty, and a plain iBeacon frame needs neither it nor lastScanBeacons.
 */
class BeaconParser {
    private final String mac;
    private final int rssi;
    private final byte[] scanRecord;
    private final Map<String, Beacon> scannedBeacons;

    BeaconParser(String mac, int rssi, byte[] scanRecord, Map<String, Beacon> scannedBeacons,
                 Map<String, Beacon> lastScanBeacons, HashMap<String, byte[]> broadcastKeyMap) {
        this.mac = mac;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.scannedBeacons = scannedBeacons;
    }

    /**
     * Returns a new Beacon, or null when the record holds no iBeacon frame.
     */
    Beacon parse() {
        Beacon beacon = null;
        String name = null;
        // The record is a run of AD structures (a length byte, then the type byte and the data),
        // ended by a zero length or the end of the record.
        for (int i = 0; i + 1 < scanRecord.length && scanRecord[i] != 0; i += (scanRecord[i] & 0xff) + 1) {
            int length = scanRecord[i] & 0xff;
            int type = scanRecord[i + 1] & 0xff;
            if (i + length >= scanRecord.length) {
                break;
            }
            if (type == 0x08 || type == 0x09) {
                name = new String(scanRecord, i + 2, length - 1, Charset.forName("UTF-8"));
            } else if (type == 0xff && length == 26 && scanRecord[i + 2] == 0x4c && scanRecord[i + 3] == 0x00
                    && scanRecord[i + 4] == 0x02 && scanRecord[i + 5] == 0x15) {
                beacon = readIBeacon(ByteBuffer.wrap(scanRecord, i + 6, 21));
            }
        }
        if (beacon == null) {
            return null;
        }
        synchronized (scannedBeacons) {
            Beacon last = scannedBeacons.get(mac);
            beacon.serialNumber = name != null ? name : last != null ? last.serialNumber : "";
            scannedBeacons.put(mac, beacon);
        }
        return beacon;
    }

    private Beacon readIBeacon(ByteBuffer frame) {
        Beacon beacon = new Beacon();
        beacon.macAddress = mac;
        beacon.uuid = new UUID(frame.getLong(), frame.getLong()).toString().toUpperCase(Locale.US);
        beacon.major = frame.getShort() & 0xffff;
        beacon.minor = frame.getShort() & 0xffff;
        int measuredPower = frame.get();
        // Log-distance path loss with exponent 2: each 20 dB below the power measured at 1 m is
        // ten times the distance.
        beacon.accuracy = Math.pow(10, (measuredPower - rssi) / 20.0);
        return beacon;
    }
}
