/*
 * Singleton that gets one device location, turns its city and district into an area code through
 * the address service, and stores that code in DataCenter. start() launches the location client.
 * Its listener handles each result, asks requestAddressCode for the code on a good fix, and stops
 * the client whether or not the fix succeeded. The code is saved only when the service returns a
 * non-empty payload, so a failure leaves any earlier code in place.
 */
package cn.syvivik.hua.util.controller;

import android.text.TextUtils;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.util.NetWorkErrorUtils;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;
import dorrenex.util.LogUtil;

/**
 * Description : 定位管理者
 */
public class LocationController {

	private static final String logTag = LocationController.class.getCanonicalName();

	/**
	 * Created when the class loads. The constructor builds the LocationClient from
	 * MainApplication.getContext(), so this class must not be loaded before that context
	 * exists.
	 */
	private static LocationController instance = new LocationController();

	private LocationController() {
		// Instance field initializers, including locationListener, run before this body, so the
		// listener registered here is already set.
		initLocationClient();
	}

	public static synchronized LocationController getInstance() {
		return instance;
	}

	/**
	 * 百度定位
	 */
	private LocationClient locationClient;

	/**
	 * 百度定位监听
	 */
	private BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			int locType = bdLocation.getLocType();
			// Only these four location types count as a fix. Any other type is logged with its
			// value and no request is sent.
			if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
					|| locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation) {
				Address address = bdLocation.getAddress();
				requestAddressCode(address.city, address.district);
				LogUtil.loggerForTag(logTag).info("百度定位 : " + address.city + ":" + address.district);
			} else {
				LogUtil.loggerForTag(logTag).error("百度定位失败：locType => " + locType);
			}
			// 关闭定位
			stop();
		}
	};

	/**
	 * This holds the latest address request, and each new fix replaces it.
	 */
	private AutoLoginCall<Response<String>> addressCall;

	/**
	 * 请求定位Code
	 *
	 * @param city     市
	 * @param district 区
	 */
	private void requestAddressCode(String city, String district) {
		addressCall = Services.addressService.getAddressCode(city, district);
		addressCall.enqueue(new ListenerCallback<Response<String>>(new Listener<Response<String>>() {

			@Override
			public void onResponse(Response<String> response) {
				String payload = response.getPayload();
				if (!TextUtils.isEmpty(payload)) {
					DataCenter.getInstance().setCurrentLocationCode(payload);
					LogUtil.loggerForTag(logTag).info("定位Code : " + payload);
				}
			}

			@Override
			public void onErrorResponse(InvocationError error) {
				// On failure a toast is shown and the stored code stays unchanged.
				NetWorkErrorUtils.showErrorToast(error);
				LogUtil.loggerForTag(logTag).error("获取地区码失败：errorType => " + error.getErrorType());
			}
		}));
	}

	private void initLocationClient() {
		locationClient = new LocationClient(MainApplication.getContext());     //声明LocationClient类
		locationClient.registerLocationListener(locationListener);    //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		option.setScanSpan(0);//设置发起定位请求的间隔
		option.setIsNeedAddress(true);//需要地址信息
		option.setOpenGps(true);//使用gps
		option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);//需要位置语义化结果
		option.setIsNeedLocationPoiList(false);//不需要POI结果
		option.setIgnoreKillProcess(false);//设置stop时是否忽略杀死定位进程
		option.SetIgnoreCacheException(false);//设置是否忽略CRASH信息的收集
		option.setEnableSimulateGps(false);//设置是否接受gps仿真结果
		locationClient.setLocOption(option);
	}

	/**
	 * 开启定位
	 */
	public void start() {
		// Because of the isStarted check, a call made while the client is running does nothing.
		if (locationClient != null && !locationClient.isStarted()) {
			locationClient.start();   // 开始定位
		}
	}

	/**
	 * 关闭定位
	 */
	public void stop() {
		// The listener also calls this after every result.
		if (locationClient != null) {   // 关闭定位
			locationClient.stop();
		}
	}
}
