package com.midarel.beacon.kit;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decoding of the values a beacon reports, and the cipher of its password and broadcast key.
 */
class BeaconUtils {

    /**
     * Codes 1 to 11 are LEVEL1 to LEVEL11.
     */
    static BaseSettings.TransmitPower parseTransmitPower(int code) {
        BaseSettings.TransmitPower[] levels = BaseSettings.TransmitPower.values();
        return code >= 1 && code < levels.length ? levels[code] : BaseSettings.TransmitPower.UNKNOWN;
    }

    /**
     * Codes 0 to 7 are the intervals in ascending order.
     */
    static BaseSettings.AdvertisingInterval parseAdvertisingInterval(int code) {
        BaseSettings.AdvertisingInterval[] intervals = BaseSettings.AdvertisingInterval.values();
        return code >= 0 && code + 1 < intervals.length ? intervals[code + 1] : BaseSettings.AdvertisingInterval.UNKNOWN;
    }

    static BaseSettings.EnergySavingMode parseEnergySavingMode(int code) {
        switch (code) {
            case 0:
                return BaseSettings.EnergySavingMode.NONE;
            case 1:
                return BaseSettings.EnergySavingMode.LIGHT_SENSOR;
            default:
                return BaseSettings.EnergySavingMode.UNKNOWN;
        }
    }

    static BaseSettings.SecureBroadcastInterval parseSecureBroadcastInterval(int secs) {
        for (BaseSettings.SecureBroadcastInterval interval : BaseSettings.SecureBroadcastInterval.values()) {
            if (interval != BaseSettings.SecureBroadcastInterval.UNKNOWN && secureBroadcastIntervalValue(interval) == secs) {
                return interval;
            }
        }
        return BaseSettings.SecureBroadcastInterval.UNKNOWN;
    }

    /**
     * The interval in seconds; 0 for NONE and UNKNOWN.
     */
    static int secureBroadcastIntervalValue(BaseSettings.SecureBroadcastInterval interval) {
        switch (interval) {
            case SECURE_BROADCAST_INTERVAL_1_MINUTE:
                return 60;
            case SECURE_BROADCAST_INTERVAL_10_MINUTES:
                return 600;
            case SECURE_BROADCAST_INTERVAL_1_HOUR:
                return 3600;
            case SECURE_BROADCAST_INTERVAL_1_DAY:
                return 86400;
            default:
                return 0;
        }
    }

    /**
     * The same codes MidarelBeaconConnection writes: 0x70 MIN, 0x5D MEDIUM, 0x4B MAX.
     */
    static SensorSettings.AccelerometerSensitivity parseAccelerometerSensitivity(int code) {
        switch (code) {
            case 0x70:
                return SensorSettings.AccelerometerSensitivity.MIN;
            case 0x5D:
                return SensorSettings.AccelerometerSensitivity.MEDIUM;
            case 0x4B:
                return SensorSettings.AccelerometerSensitivity.MAX;
            default:
                return SensorSettings.AccelerometerSensitivity.UNKNOWN;
        }
    }

    /**
     * Two hex digits, in either case, per byte. Null for an odd length or any other character.
     */
    static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    /**
     * AES with PKCS5 padding under a key made from the key string, so the result is at least
     * 16 bytes long and the same for the same input.
     */
    static byte[] encrypt(byte[] plain, String key) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The reverse of encrypt for its Base64 text (88 characters for the 48 characters of a
     * broadcast key and its expiry), read back as UTF-8. Null when the text or the cipher text is
     * not valid.
     */
    static String decrypt(String base64, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(base64, Base64.NO_WRAP)), "UTF-8");
        } catch (GeneralSecurityException | UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The AES-128 key is the first 16 bytes of the SHA-256 digest of the key string.
     */
    private static Cipher cipher(int mode, String key) throws GeneralSecurityException, UnsupportedEncodingException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
        return cipher;
    }
}
