package com.midarel.beacon.kit;

/**
 * A beacon's sensor settings. A sampling interval is in milliseconds; -2, the value of a new
 * object, keeps the device's current interval when written, as UNKNOWN does for the sensitivity.
 */
public class SensorSettings {
    private int temperatureSamplingInterval = -2;
    private int lightSamplingInterval = -2;
    private AccelerometerSensitivity accelerometerSensitivity = AccelerometerSensitivity.UNKNOWN;

    public int getTemperatureSamplingInterval() {
        return temperatureSamplingInterval;
    }

    public void setTemperatureSamplingInterval(int temperatureSamplingInterval) {
        this.temperatureSamplingInterval = temperatureSamplingInterval;
    }

    public int getLightSamplingInterval() {
        return lightSamplingInterval;
    }

    public void setLightSamplingInterval(int lightSamplingInterval) {
        this.lightSamplingInterval = lightSamplingInterval;
    }

    public AccelerometerSensitivity getAccelerometerSensitivity() {
        return accelerometerSensitivity;
    }

    public void setAccelerometerSensitivity(AccelerometerSensitivity accelerometerSensitivity) {
        this.accelerometerSensitivity = accelerometerSensitivity;
    }

    public enum AccelerometerSensitivity {
        UNKNOWN, MIN, MEDIUM, MAX
    }
}
