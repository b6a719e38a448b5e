/*
 * Shows a selectable list of regions: provinces fetched from the address service, or the cities of
 * one region once a new intent brings a region code. The head of the province list is built
 * locally: a "do not display" entry and, when the account has one, the user's saved region.
 * Alongside this, a Baidu location fix is turned into a region code by the service, and that
 * region is inserted before the first province entry, once per refresh. The shared regions list
 * backs the adapter. savedRegions holds the province list while cities are shown, so back and
 * pull-to-refresh can tell the two views apart.
 */
package cn.syvivik.hua.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.ui.adapter.RegionListAdapter;
import cn.syvivik.hua.util.CallUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import common.tool.PermissionsTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Region;
import zenvavik.bean.UserDetailInfo;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;
import dorrenex.util.LogUtil;

public class AddressActivity extends TitledActivity {
    static final String TAG = "AddressActivity";
    private static final String EXTRA_REGION_CODE = "regionCode";
    private static final String EXTRA_REGION_NAME = "regionName";
    /**
     * Passed to PermissionsActivity and matched again in onActivityResult to recognise the
     * permission answer.
     */
    static final int PERMISSION_REQUEST_CODE = 0;
    @BindView(R.id.location_listRecyclerView)
    RecyclerView mLocationList;
    @BindView(R.id.location_refreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    LocationClient locationClient;
    /**
     * The adapter was built with this same instance, so every change is made in place and followed
     * by notifyDataSetChanged.
     */
    List<Region> regions = new ArrayList<>();
    /**
     * Lets insertLocatedRegion add the located region only once; only refreshRegions resets it.
     */
    private boolean provinceInserted;
    /**
     * Calls are kept in fields so onBackPressed can cancel the ones still running.
     */
    private AutoLoginCall<Response<List<Region>>> provinceCall;
    private AutoLoginCall<Response<List<Region>>> cityCall;
    private AutoLoginCall<Response<String>> addressCodeCall;
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            hideRefreshing();
            int locType = bdLocation.getLocType();
            switch (locType) {
                case BDLocation.TypeGpsLocation:// GPS定位结果
                case BDLocation.TypeNetWorkLocation:// 网络定位结果
                case BDLocation.TypeOffLineLocation:// 离线定位结果
                case BDLocation.TypeCacheLocation: // 缓存定位结果
                    // Address fields are filled because initLocationClient asks for them with
                    // setIsNeedAddress(true).
                    Address address = bdLocation.getAddress();
                    resolveRegionCode(address.city, address.district);
                    break;

                default:
                    // Any other type, such as a failed fix, is only logged, and the list stays as
                    // it is.
                    LogUtil.loggerForTag(TAG).error("百度定位失败：locType => " + locType);
            }
        }
    };
    RegionListAdapter adapter;
    /**
     * Code of the region whose cities are shown; set in onNewIntent and reused by pull-to-refresh.
     */
    private String regionCode;
    /**
     * Non-empty exactly while a city list is shown: it holds the province list captured in
     * onNewIntent.
     */
    List<Region> savedRegions = new ArrayList<>();


    public static void start(Context context) {
        Intent starter = new Intent(context, AddressActivity.class);
        context.startActivity(starter);
    }

    /**
     * The extras are read only in onNewIntent, so they have effect when the intent reaches an
     * existing instance; onCreate ignores them.
     */
    public static void startWithRegion(Context context, String regionCode, String regionName) {
        Intent starter = new Intent(context, AddressActivity.class);
        starter.putExtra(EXTRA_REGION_CODE, regionCode);
        starter.putExtra(EXTRA_REGION_NAME, regionName);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        initLocationClient();
        mLocationList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RegionListAdapter(this, regions);
        mLocationList.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In the province view a refresh reloads provinces and locates again; in the city
                // view it only reloads the cities of regionCode.
                if (savedRegions.isEmpty()) {
                    refreshRegions();
                } else {
                    reloadCities(regionCode);
                }
            }
        });
        // Locating starts only once the permission is held; otherwise PermissionsActivity asks for
        // it and onActivityResult starts locating. Provinces load either way.
        if (PermissionsTools.lacksPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionsActivity.launchForResult(this, PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            startLocating();
        }
        loadProvinces();
    }

    @Override
    public void onBackPressed() {
        // In the province view back leaves the activity. In the city view it cancels pending
        // lookups and restores the saved province list instead.
        if (savedRegions.isEmpty()) {
            super.onBackPressed();
            CallUtils.cancelCall(provinceCall);
        } else {
            CallUtils.cancelCall(addressCodeCall);
            CallUtils.cancelCall(cityCall);
            regions.clear();
            regions.addAll(savedRegions);
            // Clearing the snapshot puts refresh and the next back press into province mode again.
            savedRegions.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void startLocating() {
        showRefreshing();
        locationClient.start();
    }

    private void initLocationClient() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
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

    /**
     * Asks the service for the code of this city and district and builds a region labelled "city
     * district". Example: with [do-not-display, saved region, provinces...], a located code equal
     * to the saved region's code at index 1 is not added a second time.
     */
    private void resolveRegionCode(String city, String area) {
        addressCodeCall = Services.addressService.getAddressCode(city, area);
        showRefreshing();
        addressCodeCall.enqueue(new ListenerCallback<>(new Listener<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                hideRefreshing();
                Region region = new Region(response.getPayload(), city + " " + area);
                Region first = null;
                // Index 1 is read only when it exists, so a lookup that finishes before the
                // provinces arrive goes straight to insertion.
                if (regions.size() > 1) {
                    first = regions.get(1);
                }
                if (first != null && region.getCode().equals(first.getCode())) {
                    return;
                }
                Log.i("locationTAG", "add locate");
                insertLocatedRegion(region);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                hideRefreshing();
                NetWorkErrorUtils.showErrorToast(error);
                LogUtil.loggerForTag(TAG).error("获取地区码失败：errorType => " + error.getErrorType());
            }
        }));
    }

    private void reloadCities(String code) {
        loadCities(code);
    }

    /**
     * Resets the once-only flag so the new fix can be inserted again. The client is stopped first
     * so that start asks for a fresh fix.
     */
    private void refreshRegions() {
        provinceInserted = false;
        loadProvinces();
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        startLocating();
    }

    /**
     * On success the cities replace everything after index 0; on failure the list is left
     * unchanged and the error is shown and logged.
     */
    private void loadCities(String code) {
        showRefreshing();
        cityCall = Services.addressService.getAddressList(code);
        cityCall.enqueue(new ListenerCallback<>(new Listener<Response<List<Region>>>() {
            @Override
            public void onResponse(Response<List<Region>> response) {
                showCities(response.getPayload());
                hideRefreshing();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showErrorToast(error);
                LogUtil.loggerForTag(TAG).error("获取城市列表失败：errorType => " + error.getErrorType());
                hideRefreshing();
            }
        }));
    }

    /**
     * The response replaces the whole list through showProvinces, including any region located
     * earlier.
     */
    private void loadProvinces() {
        showRefreshing();
        provinceCall = Services.addressService.getAllProvinceList();
        provinceCall.enqueue(new ListenerCallback<Response<List<Region>>>(new Listener<Response<List<Region>>>() {
            @Override
            public void onResponse(Response<List<Region>> response) {
                hideRefreshing();
                showProvinces(response);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                hideRefreshing();
                NetWorkErrorUtils.showErrorToast(error);
            }
        }));
    }

    /**
     * Scans from index 1 and inserts before the first entry that Region.isProvince accepts.
     * Example: [do-not-display, saved, P1, P2], where only P1 and P2 are accepted, becomes
     * [do-not-display, saved, located, P1, P2]. If no entry is accepted, for example because the
     * list is still empty, nothing is inserted and the flag stays false.
     */
    private void insertLocatedRegion(Region region) {
        for (int i = 1; i < regions.size(); i++) {
            if (Region.isProvince(regions.get(i).getCode()) && !provinceInserted) {
                provinceInserted = true;
                regions.add(i, region);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showProvinces(Response<List<Region>> response) {
        regions.clear();
        regions.addAll(buildDefaultRegions());
        regions.addAll(response.getPayload());
        adapter.notifyDataSetChanged();
    }

    /**
     * Only one head entry is selected. "Do not display" is selected when the saved full name is
     * empty or equals its label; otherwise the saved region is appended as selected. Without
     * account details neither is selected.
     */
    private List<Region> buildDefaultRegions() {
        List<Region> regions = new ArrayList<>();
        String noRegionToDisplayText = getString(R.string.do_not_display_address);
        Region notDisplay = new Region("", noRegionToDisplayText);
        regions.add(notDisplay); // 不显示地区
        UserDetailInfo detailInfo = AccountCenter.getInstance().getDetailInfo();
        if (detailInfo != null) {
            String regionName = detailInfo.getRegionFullName();
            if (TextUtils.isEmpty(regionName) || regionName.equals(noRegionToDisplayText)) {
                notDisplay.setSelected(true);
            } else {
                Region userChosen = new Region(detailInfo.getRegionCode(), detailInfo.getRegionFullName());
                userChosen.setSelected(true);
                regions.add(userChosen);
            }
        }
        return regions;
    }

    /**
     * Keeps index 0, which in the city view is the region added by onNewIntent, and puts the
     * cities after it.
     */
    private void showCities(List<Region> cities) {
        Region defaultRegion = regions.get(0);
        regions.clear();
        regions.add(defaultRegion);
        regions.addAll(cities);
        adapter.notifyDataSetChanged();
    }

    /**
     * Posted to the view's queue so the change runs on the UI thread in order with showRefreshing,
     * whichever thread the caller is on.
     */
    private void hideRefreshing() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void showRefreshing() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so locating never starts without an explicit
        // grant.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean permissionGranted = data.getBooleanExtra("cn.syvivik.hua.permission_granted", false);
                if (permissionGranted) {
                    startLocating();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client, which was built on the application context and would
        // otherwise outlive the screen.
        locationClient.stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Captures the current list before replacing it with one header region. If a city list is
        // already shown, the capture is that city list.
        savedRegions.clear();
        savedRegions.addAll(regions);
        regions.clear();

        regionCode = intent.getStringExtra(EXTRA_REGION_CODE);
        String regionName = intent.getStringExtra(EXTRA_REGION_NAME);
        Region region = new Region(regionCode, regionName);
        regions.add(region);
        adapter.notifyDataSetChanged();

        reloadCities(regionCode);
    }
}
