/*
 * Shows a topic's introduction in a StateWebView. The topic id comes from an intent extra. The
 * text is fetched through the question service, and the response listener moves the view into a
 * loaded or failed state. A reload from the failed view repeats the request with the same stored
 * id. The latest call is cancelled in onDestroy.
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

public class TopicIntroduceActivity extends TitledActivity {
    private static final String EXTRA_ID = "ID";
    private StateWebView webView;
    private long topicId;
    /**
     * Only the most recent request is kept, because each requestIntroduce replaces it; onDestroy
     * cancels that one.
     */
    private AutoLoginCall<Response<String>> call;

    /**
     * The payload is treated as the page content; on error the view switches to its fail state,
     * which offers reload, and a toast shows the network error.
     */
    private Listener<Response<String>> responseListener = new Listener<Response<String>>() {
        @Override
        public void onResponse(Response<String> response) {
            String introduce = response.getPayload();
            webView.setState(StateWebView.LOAD_STATE.NO_FAIL);
            webView.setContent(introduce);
        }

        @Override
        public void onErrorResponse(InvocationError error) {
            webView.setState(StateWebView.LOAD_STATE.FAIL);
            NetWorkErrorUtils.showErrorToast(error);
        }
    };

    private void loadIdFromIntent(){
        Intent intent = getIntent();
        if (intent != null)
        {
            // -1 is the default for a missing extra, and only non-negative ids trigger a request.
            // Otherwise no request starts and topicId keeps the default.
            topicId = intent.getLongExtra(EXTRA_ID,-1);
            if (topicId >= 0){
                requestIntroduce(topicId);
            }
        }
    }

    public static void startInNewTask(Context sender,long id)
    {
        Intent intent = new Intent(sender, TopicIntroduceActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sender.startActivity(intent);
    }

    private void requestIntroduce(long topicId){
        // The service returns an AutoLoginCall; enqueue runs it asynchronously and passes the
        // outcome to responseListener through ListenerCallback.
        call = Services.questionService.getQuestionTopicIntroduce(topicId);
        call.enqueue(new ListenerCallback<Response<String>>(responseListener));
    }

    public static void start(Context context,long id)
    {
        Intent intent = new Intent(context, TopicIntroduceActivity.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("主题介绍",false);
        setContentView(R.layout.activity_web);
        webView = (StateWebView) findViewById(R.id.web_contentView);
        loadIdFromIntent();
        // Reload reuses the id stored by loadIdFromIntent instead of reading the intent again.
        webView.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                requestIntroduce(topicId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a late response from writing into the web view of a destroyed
        // activity.
        CallUtils.cancelCall(call);
    }
}
