/*
 * Lets the user type feedback and send it to the remote user service, with a spinner dialog shown
 * while the request runs. The submit click handler checks the text and uses a flag to block a
 * second submission, then enqueues the request. On success it keeps the dialog up for at least one
 * second, then dismisses it, thanks the user and closes the screen. On error it logs, shows a
 * toast, dismisses the dialog and clears the flag so the user can retry. Views must be bound in
 * onCreate before the dialog and the click handlers are used.
 */
package cn.syvivik.hua.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvivik.hua.R;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.ToastUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import zenvavik.bean.post.FeedBack;
import zenvavik.service.Services;

import dorrenex.util.LogUtil;

public class FeedbackActivity extends TitledActivity {
    private static final String TAG = "FeedbackActivity";

    @BindView (R.id.feddback_contentEditText)
    EditText mFeedbackContentEditText;
    /**
     * Wall-clock millis taken just before the request is enqueued; the success callback subtracts
     * it from the current time to learn how long the dialog has been showing.
     */
    private long submitTime;
    /**
     * Set when a request is enqueued and cleared only on error; after success the activity
     * finishes, so the flag is never reset there.
     */
    private boolean submitting;
    private ProgressDialog progressDialog;

    /**
     * Shared end of the success path: dismiss the dialog, toast thanks and close the activity.
     */
    private void onFeedbackSent() {
        progressDialog.dismiss();
        ToastUtils.showShortToast(R.string.feedback_thanks);
        finish();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
     */
    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key can dismiss the dialog, but that does not clear submitting, so further taps
        // stay ignored until the request answers.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(getString(R.string.feedback_commit));
        progressDialog.setMessage(getString(R.string.feedback_committing));
    }

    @OnClick(R.id.feedback_submitBtn)
    void submitFeedback() {
        // The trimmed text only decides whether the input is blank; the untrimmed text is what
        // gets sent.
        String content = mFeedbackContentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast(R.string.feedback_content_not_null);
            return;
        }
        // Drops taps while a request is in flight, so one submission is enqueued at a time.
        if (submitting) {
            return;
        }
        submitting = true;
        progressDialog.show();
        submitTime = System.currentTimeMillis();
        FeedBack feedBack = new FeedBack();
        feedBack.setDescription(mFeedbackContentEditText.getText().toString());
        Services.userService.submitFeedBack(feedBack)
                .enqueue(new ListenerCallback<>(new Listener<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> response) {
                        // Example: a response after 300 ms posts onFeedbackSent with a 700 ms
                        // delay; a response after 1500 ms runs it at once.
                        long time = (System.currentTimeMillis() - submitTime);
                        submitTime = 0;
                        // keep the progress dialog visible for at least one second
                        if (time < 1000) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    onFeedbackSent();
                                }
                            }, 1000 - time);
                        } else {
                            onFeedbackSent();
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError volleyError) {
                        LogUtil.loggerForTag(TAG).error(volleyError.getMessage());
                        NetWorkErrorUtils.showErrorToast(volleyError);
                        progressDialog.dismiss();
                        submitting = false;
                    }
                }));
    }

    @OnClick(R.id.feedback_record_tv)
    void toFeedBackRecord() {
        FeedBackRecordActivity.start(this);
    }

}
