package compat.http;

/**
 * 网络请求错误类型
 */
public enum ErrorType {
    SERVER_ERROR,           //服务器错误，code -1
    BUSINESS_ERROR,         //业务错误，code -2
    CODE_ERROR,             //其他错误码
    HTTP_ERROR,             //HTTP状态码错误
    NO_CONNECTION_ERROR,    //无网络
    NETWORK_ERROR,          //网络错误
    TIMEOUT_ERROR,          //超时
    USER_CANCELED,          //用户取消
    UNKNOWN_ERROR
}
