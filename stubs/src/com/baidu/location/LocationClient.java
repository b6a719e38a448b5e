// Stand-in for the Baidu location SDK (com.baidu.location): a device that reports the location set in system property "baidu.location".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** "经度,纬度,省,市,区" in bd09ll, e.g. "116.404,39.915,北京市,北京市,东城区"; unset: the device has no fix. */
    public static final String LOCATION_PROPERTY = "baidu.location";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    /** Reports one fix to the listeners on the main thread, unless stopped first. */
    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                String setting = System.getProperty(LOCATION_PROPERTY);
                BDLocation location;
                if (setting == null) {
                    location = new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null);
                } else {
                    String[] v = setting.split(",");
                    location = new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(v[1]),
                            Double.parseDouble(v[0]), new Address(v[2], v[3], v[4]));
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
