package dorrenex.http.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import dorrenex.http.Authenticator;
import dorrenex.http.RobuHttp;

/**
 * A call that logs in again when the response asks for it (Authenticator.requireAuth) and then
 * runs once more. Callbacks of enqueue run on the main thread.
 */
public class AutoLoginCall<T> implements Call<T> {
    private volatile Call<T> delegate;
    private volatile boolean canceled;

    public AutoLoginCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Blocks while logging in; true only when the response required it and the login succeeded.
     */
    private static boolean relogin(Response<?> response) {
        Authenticator authenticator = RobuHttp.getAuthenticator();
        if (authenticator == null || !authenticator.requireAuth(response)) return false;
        if (authenticator.login()) return true;
        authenticator.onLoginFailed();
        return false;
    }

    /**
     * The retry runs on a clone, since a call runs only once.
     */
    private Call<T> retryCall() {
        delegate = delegate.clone();
        if (canceled) delegate.cancel();
        return delegate;
    }

    @Override
    public Response<T> execute() throws IOException {
        Response<T> response = delegate.execute();
        return relogin(response) ? retryCall().execute() : response;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Callback<T> mainThreadCallback = new Callback<T>() {
            @Override
            public void onResponse(final Response<T> response, final Retrofit retrofit) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response, retrofit);
                    }
                });
            }

            @Override
            public void onFailure(final Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(t);
                    }
                });
            }
        };
        // OkHttp calls back on its own thread, where the login may block.
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Response<T> response, Retrofit retrofit) {
                if (relogin(response)) {
                    retryCall().enqueue(mainThreadCallback);
                } else {
                    mainThreadCallback.onResponse(response, retrofit);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mainThreadCallback.onFailure(t);
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
        delegate.cancel();
    }

    @Override
    public AutoLoginCall<T> clone() {
        return new AutoLoginCall<>(delegate.clone());
    }
}
