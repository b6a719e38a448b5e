/*
 * Generic envelope for a server reply that pairs an int code and a description with a typed
 * payload and an Extra; nothing in this class sets the fields.
 */
package compat.json;

/**
 * 服务器统一响应：{code, description, payload, extra}，code 为 0 表示成功
 */
public class Response<T> {
    private int code;
    private String description;
    private T payload;
    private Extra extra;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public T getPayload() {
        return payload;
    }

    public Extra getExtra() {
        return extra;
    }
}
