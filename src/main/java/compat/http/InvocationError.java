/*
 * An Exception that carries an ErrorType for a failed network request, along with a server error
 * code or a cause when one is given.
 */
package compat.http;

/**
 * 网络请求错误：错误类型，服务器错误码及描述
 */
public class InvocationError extends Exception {
    private ErrorType errorType;
    private int errorCode;

    public InvocationError(ErrorType errorType, int errorCode, String description) {
        super(description);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    /**
     * With this constructor and the Throwable one, errorCode stays 0, so getErrorCode returns a
     * real server code only when the first constructor was used.
     */
    public InvocationError(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public InvocationError(ErrorType errorType, Throwable cause) {
        super(cause);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
