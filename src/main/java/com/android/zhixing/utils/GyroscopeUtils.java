/*
 * Registers a listener for gyroscope angular-rate readings at the game sampling rate.
 */
package com.android.zhixing.utils;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 陀螺仪：注册角速度监听，用于转动手机切换视频帧
 */
public class GyroscopeUtils {

    /**
     * 以 SENSOR_DELAY_GAME（约 20ms 一次）注册陀螺仪，没有陀螺仪的设备不会收到回调
     */
    public static void initSensor(SensorManager sensorManager, SensorEventListener listener) {
        // On devices without a gyroscope this is null and registerListener returns false, which is
        // ignored; callers must unregister the same listener themselves.
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        sensorManager.registerListener(listener, gyroscope, SensorManager.SENSOR_DELAY_GAME);
    }
}
