/*
 * Adapts a Retrofit callback to the project's Listener, so that each outcome ends in either
 * onResponse or onErrorResponse with an InvocationError of a specific ErrorType. A successful HTTP
 * response whose body is a compat.json.Response is split further by its code, and any other body
 * passes straight through. Transport failures are sorted by network state first, then by exception
 * type. The static unifyResponseListener, when set, is shared by all instances and receives the
 * extra of each code-0 response before the listener does.
 */
package compat;

import compat.http.ErrorType;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Extra;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import dorrenex.http.RobuHttp;
import dorrenex.util.PhoneStateUtils;

@Deprecated
public class ListenerCallback<T> implements Callback<T> {

    Listener<T> listener;

    public ListenerCallback(Listener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        if (response.isSuccess()) {
            if (response.body() instanceof compat.json.Response) {
                compat.json.Response response1 = (compat.json.Response) response.body();
                // Code 0 is success; -1 maps to SERVER_ERROR, -2 to BUSINESS_ERROR and any other
                // value to CODE_ERROR, each carrying the code and description.
                if (response1.getCode() == 0) {
                    if (unifyResponseListener != null) unifyResponseListener.onDealExtra(response1.getExtra());

                    listener.onResponse(response.body());
                } else if (response1.getCode() == -1) {
                    listener.onErrorResponse(new InvocationError(ErrorType.SERVER_ERROR, response1.getCode(), response1.getDescription()));
                } else if (response1.getCode() == -2) {
                    listener.onErrorResponse(new InvocationError(ErrorType.BUSINESS_ERROR, response1.getCode(), response1.getDescription()));
                } else {
                    listener.onErrorResponse(new InvocationError(ErrorType.CODE_ERROR, response1.getCode(), response1.getDescription()));
                }
            } else {
                listener.onResponse(response.body());
            }
        } else {
            // For a response that is not a success, the message joins status and reason, e.g. 404
            // with Not Found gives "http code : 404, message : Not Found".
            listener.onErrorResponse(new InvocationError(ErrorType.HTTP_ERROR, "http code : " + response.code() + ", message : " + response.message()));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Lack of connectivity is checked before the exception type, so a timeout while offline is
        // reported as NO_CONNECTION_ERROR.
        if (!PhoneStateUtils.checkNetwork(RobuHttp.getContext())) {
            listener.onErrorResponse(new InvocationError(ErrorType.NO_CONNECTION_ERROR, t));
        }
        else if (t instanceof SocketException || t instanceof UnknownHostException) {
            listener.onErrorResponse(new InvocationError(ErrorType.NETWORK_ERROR, t));
        } else if (t instanceof SocketTimeoutException) {
            listener.onErrorResponse(new InvocationError(ErrorType.TIMEOUT_ERROR, t));
        } else if (t instanceof IOException && "Canceled".equals(t.getMessage())) {
            listener.onErrorResponse(new InvocationError(ErrorType.USER_CANCELED, t));
        } else {
            listener.onErrorResponse(new InvocationError(ErrorType.UNKNOWN_ERROR, t));
        }
    }

    public interface UnifyResponseListener {
        void onDealExtra(Extra extra);
    }

    /**
     * Static hook shared by every ListenerCallback; it stays null unless set elsewhere, in which
     * case extras are simply not delivered.
     */
    public static UnifyResponseListener unifyResponseListener;
}
