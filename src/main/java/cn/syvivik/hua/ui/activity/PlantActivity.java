/*
 * Shows one plant's detail content in a StateWebView, keyed by an id passed in the launching
 * intent. start puts the id into the intent; onCreate reads it and requests the content from the
 * plant service. The shared listener switches the web view to a loaded or failed state, and a
 * reload from the view repeats the request. The last call made is cancelled when the activity is
 * destroyed.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.StateWebView;
import cn.syvivik.hua.util.CallUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;

import common.ui.inter.OnReloadListener;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

public class PlantActivity extends TitledActivity {
    private long plantId;
    private AutoLoginCall<Response<String>> plantCall;

    private void readPlantIdFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra yields -1, and any negative id skips the request entirely, leaving the
        // page unloaded.
        plantId = intent.getLongExtra(EXTRA_ID, -1);
        if (plantId >= 0) {
            fetchPlantContent(plantId);
        }
    }

    /**
     * Shared by the first load and every reload; on failure the view enters its FAIL state, which
     * is what offers the reload action.
     */
    private Listener<Response<String>> responseListener = new Listener<Response<String>>() {
        @Override
        public void onResponse(Response<String> response) {
            String plantContent = response.getPayload();
            webView.setState(StateWebView.LOAD_STATE.NO_FAIL);
            webView.setContent(plantContent);
        }

        @Override
        public void onErrorResponse(InvocationError error) {
            webView.setState(StateWebView.LOAD_STATE.FAIL);
            NetWorkErrorUtils.showErrorToast(error);
        }
    };
    private static final String EXTRA_ID = "ID";
    private StateWebView webView;

    public static void start(Context context, long id) {
        Intent i = new Intent(context, PlantActivity.class);
        i.putExtra(EXTRA_ID, id);
        context.startActivity(i);
    }

    private void fetchPlantContent(long plantId) {
        // Each fetch replaces the stored call, so onDestroy cancels only the most recent request.
        plantCall = Services.plantService.getPlantContent(plantId);
        plantCall.enqueue(new ListenerCallback<>(responseListener));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("植物详情", false);
        setContentView(R.layout.activity_web);
        // webView must be assigned before readPlantIdFromIntent starts a request, because the
        // response listener writes to it.
        webView = (StateWebView) findViewById(R.id.web_contentView);
        readPlantIdFromIntent();
        webView.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                // Reload reuses the id read from the intent when the activity was created.
                fetchPlantContent(plantId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CallUtils.cancelCall(plantCall);
    }
}
