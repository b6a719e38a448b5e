/*
 * Loads the detail of one daily flower by id from everydayFlowerService and shows the returned
 * string in a StateWebView. The id comes from the EXTRA_ID extra. readIntent loads only ids of 0
 * or more, so a missing extra (default -1) sends no request. A response sets the NO_FAIL state and
 * the content; an error sets FAIL and shows a toast, and the view's reload action requests the
 * same id again. The latest call is kept so onDestroy can cancel it.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.StateWebView;
import cn.syvivik.hua.ui.widget.StateWebView.LOAD_STATE;
import cn.syvivik.hua.util.CallUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;

import common.ui.inter.OnReloadListener;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

public class EverydayFlowerActivity extends TitledActivity {
	private StateWebView webView;
	private static final String EXTRA_ID = "ID";
	private long flowerId;
	/**
	 * Holds only the most recent call; each reload overwrites it, so onDestroy cancels just the
	 * last one.
	 */
	private AutoLoginCall<Response<String>> request;

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			flowerId = intent.getLongExtra(EXTRA_ID, -1);
			if (flowerId >= 0) {
				loadDetail(flowerId);
			}
		}
	}

	public static void start(Context context, long id) {
		Intent intent = new Intent(context, EverydayFlowerActivity.class);
		intent.putExtra(EXTRA_ID, id);
		context.startActivity(intent);
	}
	
	private void loadDetail(long id){
		request = Services.everydayFlowerService.getEverydayFlowerDetail(id);
		request.enqueue(new ListenerCallback<>(responseListener));
	}
	/**
	 * Initialized as a field, so it already exists when onCreate calls readIntent and loadDetail.
	 */
	private Listener<Response<String>> responseListener = new Listener<Response<String>>() {
		
		@Override
		public void onResponse(Response<String> response) {
			String content = response.getPayload();
			webView.setState(LOAD_STATE.NO_FAIL);
			webView.setContent(content);
		}
		
		@Override
		public void onErrorResponse(InvocationError error) {
			webView.setState(LOAD_STATE.FAIL);
			NetWorkErrorUtils.showErrorToast(error);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("每日一花详情页", false);
		setContentView(R.layout.activity_web);
		// Assigned before readIntent so the listener has a view to update when the response
		// arrives.
		webView = (StateWebView) findViewById(R.id.web_contentView);

		readIntent();
		webView.setOnReloadListener(new OnReloadListener() {
			@Override
			public void onReload() {
				// Retries with the stored flowerId.
				loadDetail(flowerId);
			}
		});
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CallUtils.cancelCall(request);
    }
}
