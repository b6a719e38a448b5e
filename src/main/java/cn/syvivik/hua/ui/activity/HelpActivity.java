/*
 * Loads the help page content for the "android" platform and shows it in a StateWebView. A
 * successful response is cached in DataCenter before display. On failure the cached copy is shown
 * if there is one; otherwise an error toast appears.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.DataCenter;
import cn.syvivik.hua.ui.widget.StateWebView;
import cn.syvivik.hua.util.NetWorkErrorUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import zenvavik.service.Services;

public class HelpActivity extends TitledActivity {

    @BindView(R.id.web_contentView)
    StateWebView mStateWebView;

    public static void start(Context context) {
        Intent intent = new Intent(context, HelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        // The request runs asynchronously, and results come back through the listener wrapped in
        // ListenerCallback.
        Services.helpService.getHelps("android")
                .enqueue(new ListenerCallback<>(new Listener<Response<String>>() {
                    @Override
                    public void onResponse(Response<String> response) {
                        // Caching first lets a later failed load fall back to this content.
                        DataCenter.getInstance().setHelpContent(response.getPayload());
                        mStateWebView.setContent(response.getPayload());
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        String cacheContent = DataCenter.getInstance().getHelpContent();
                        // A null or empty cache means nothing to show, so only the error toast
                        // appears.
                        if (TextUtils.isEmpty(cacheContent)) {
                            NetWorkErrorUtils.showErrorToast(error);
                        } else {
                            mStateWebView.setContent(cacheContent);
                        }
                    }
                }));

    }
}
