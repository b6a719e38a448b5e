/*
 * Turns an InvocationError into user-facing text. Connection, network, timeout and server failures
 * map to fixed string resources. Error kinds that carry their own message pass that message
 * through, and any other kind gets a generic resource text. showErrorToast displays that text for
 * only a subset of the kinds.
 */
package cn.syvivik.hua.util;

import android.content.res.Resources;
import android.text.TextUtils;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;

import compat.http.ErrorType;
import compat.http.InvocationError;

/**
 * 网络错误处理
 */
public class NetWorkErrorUtils {

    /**
     * 获取网络请求统一错误响应信息
     */
    public static String getErrorMessage(InvocationError error) {
        // Starts empty, so a BUSINESS, CODE, UNKNOWN or HTTP error without a message yields ""
        // rather than null.
        String stringResponse = "";
        Resources resources = MainApplication.getContext().getResources();
        if (error.getErrorType() == ErrorType.NO_CONNECTION_ERROR) {
            stringResponse = resources.getString(R.string.no_network);
        } else if (error.getErrorType() == ErrorType.NETWORK_ERROR) {
            stringResponse = resources.getString(R.string.network_error);
        } else if (error.getErrorType() == ErrorType.TIMEOUT_ERROR) {
            stringResponse = resources.getString(R.string.network_error_timeout);
        } else if (error.getErrorType() == ErrorType.SERVER_ERROR) {
            stringResponse = resources.getString(R.string.network_error_server);
        } else if (error.getErrorType() == ErrorType.BUSINESS_ERROR
                || error.getErrorType() == ErrorType.CODE_ERROR
                || error.getErrorType() == ErrorType.UNKNOWN_ERROR
                || error.getErrorType() == ErrorType.HTTP_ERROR) {
            // The server's or caller's message is used as given, with no resource lookup.
            if (!TextUtils.isEmpty(error.getMessage()))
                stringResponse = error.getMessage();
        } else {
            stringResponse = resources.getString(R.string.network_error_no_cause);
        }
        return stringResponse;
    }

    public static final boolean isBusinessError(InvocationError error) {
        return error.getErrorType() == ErrorType.BUSINESS_ERROR;
    }


    public static void showErrorToast(InvocationError error) {
        // BUSINESS, UNKNOWN and HTTP errors show no toast here and are left to the caller; a
        // timeout, for example, shows the timeout string.
        if (error.getErrorType() == ErrorType.NO_CONNECTION_ERROR
                || error.getErrorType() == ErrorType.NETWORK_ERROR
                || error.getErrorType() == ErrorType.TIMEOUT_ERROR
                || error.getErrorType() == ErrorType.SERVER_ERROR
                || error.getErrorType() == ErrorType.CODE_ERROR) {
            ToastUtils.showShortToast(getErrorMessage(error));
        }
    }
}
