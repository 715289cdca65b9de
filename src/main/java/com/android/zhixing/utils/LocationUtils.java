/*
 * Owns one AMap location client shared through getInstance. initLocationClient must run first to
 * create and configure it; startLocation then requests another fix, and closeLocation destroys it
 * so the next initLocationClient builds a fresh one. Successful fixes are copied into
 * MyApplication by getLocationInfo.
 */
package com.android.zhixing.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.zhixing.activity.MyApplication;
import com.socks.library.KLog;

/**
 * 高德定位（单例）：每次开始定位只取一次位置，结果保存在 MyApplication.aMapLocation，
 * 再交给 initLocationClient 传入的监听。
 */
public class LocationUtils {

    private static LocationUtils instance;
    /**
     * Null until initLocationClient runs and again after closeLocation, which is why startLocation
     * checks it.
     */
    private AMapLocationClient mLocationClient;

    private LocationUtils() {
    }

    public static LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    /**
     * 注册监听并开始定位。第一次调用时创建定位客户端，先注册的内部监听会先保存位置。
     */
    public void initLocationClient(AMapLocationListener listener) {
        // Options are applied only when the client is created: high accuracy, address fields
        // filled, and a single fix per startLocation.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(MyApplication.getContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setOnceLocation(true);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    getLocationInfo(aMapLocation);
                }
            });
        }
        // The caller's listener is registered on every call, including calls that reuse an
        // existing client.
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }

    /**
     * 重新定位一次。没有定位权限时 MainActivity 不会创建客户端，这时什么也不做。
     */
    public void startLocation() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位并释放客户端和所有监听。
     */
    public void closeLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // onDestroy releases the SDK client; nulling the field makes the next
            // initLocationClient create and configure a new one.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * 定位成功时保存位置，失败只打日志（保留上一次的位置）。
     */
    public void getLocationInfo(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            MyApplication.aMapLocation = aMapLocation;
            // getCity has a value because the client was created with setNeedAddress(true).
            KLog.e("定位成功: " + aMapLocation.getLatitude() + "," + aMapLocation.getLongitude() + " " + aMapLocation.getCity());
        } else {
            KLog.e("定位失败: " + aMapLocation.getErrorCode() + " " + aMapLocation.getErrorInfo());
        }
    }
}
