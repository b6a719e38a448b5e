/*
 * Wraps one shared location client that produces a single fix per request. startLocation begins a
 * request, and the listener turns the result into a "province city district" string and a
 * "longitude,latitude" string, then stops the client. Callers read the address through
 * takeAddress, which hands out each new address once and then keeps returning the last one taken.
 * They read coordinates through getCoordinates. The listener and the getters share the
 * pendingAddress, lastAddress and coordinates fields without any locking.
 */
package cn.syvivik.hua.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.syvivik.hua.MainApplication;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Process-wide singleton created when the class is first loaded, so
 * MainApplication.getContext() must already return a context by then.
 */
public class MyLocationUtils {
    private static final String logTag = "MyLocationUtils";
    private LocationClient locationClient;
    /**
     * Address from the latest successful fix that takeAddress has not yet consumed; the listener
     * sets it to null when a fix fails.
     */
    private String pendingAddress;
    /**
     * Most recent address handed out by takeAddress; it stays null until the first successful take
     * and survives failed fixes.
     */
    private String lastAddress;
    /**
     * Longitude and latitude joined by a comma, in the bd09ll coordinate type set in
     * initLocationClient; null after a failed fix.
     */
    private String coordinates;
    private static MyLocationUtils instance = new MyLocationUtils();

    public static MyLocationUtils getInstance() {
        return instance;
    }

    private MyLocationUtils() {
        initLocationClient();
    }

    private void initLocationClient() {
        Context context = MainApplication.getContext();
        // Instance field initializers run before the constructor body, so locationListener is
        // already assigned when it is registered here.
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix rather than periodic updates.
        option.setScanSpan(0);
        // Address details are needed because the listener reads province, city and district from
        // the result.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(com.baidu.location.BDLocation bdLocation) {
            int type = bdLocation.getLocType();
            // Only these four result types count as success; any other type clears both fields.
            if (type == BDLocation.TypeGpsLocation
                    || type == BDLocation.TypeNetWorkLocation
                    || type == BDLocation.TypeOffLineLocation
                    || type == BDLocation.TypeCacheLocation) {
                Address address = bdLocation.getAddress();
                String addressStr;
                String province = address.province == null ? "" : address.province;
                String city = address.city == null ? "" : address.city;
                String district = address.district == null ? "" : address.district;
                // When province and city are equal, the city is dropped so the name does not
                // appear twice: province "X", city "X" and district "Y" give "X Y".
                if (TextUtils.equals(province, city)) {
                    addressStr = province + " " + district;
                } else {
                    addressStr = province + " " + city + " " + district;
                }
                // trim removes the spaces left around empty parts; if all three parts are empty
                // the result is "", which takeAddress treats as no new address.
                pendingAddress = addressStr.trim();
                // For example, longitude 116.4 and latitude 39.9 give "116.4,39.9".
                coordinates = bdLocation.getLongitude() + "," + bdLocation.getLatitude();
                Log.d(logTag, pendingAddress + " : " + coordinates);
            } else {
                // 定位失败
                coordinates = null;
                // A failure also drops any address not yet taken, while lastAddress keeps its
                // earlier value.
                pendingAddress = null;
                System.out.println("百度定位失败：" + type);
            }
            // The client is stopped after every callback, whether the fix succeeded or failed, so
            // each startLocation produces one request.
            stopLocation();
        }
    };

    /**
     * 单次取数据
     */
    public String takeAddress() {
        // Consume-once rule: the first call after a fix moves the new address into lastAddress and
        // returns it. Later calls return that same value until another fix arrives. Null and ""
        // both count as no new address.
        if (TextUtils.isEmpty(pendingAddress)) {
            return lastAddress;
        } else {
            lastAddress = pendingAddress;
            pendingAddress = null;
            return lastAddress;
        }
    }

    public String getCoordinates() {
        return coordinates;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // The isStarted check avoids starting a client that is already running; after the listener
        // stops it, the next call starts a fresh request.
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
