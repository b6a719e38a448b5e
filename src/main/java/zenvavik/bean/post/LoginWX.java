/*
 * Request body for the WeChat log-in, holding the authorization code and the device description.
 */
package zenvavik.bean.post;

/**
 * 微信登录，code 为微信授权码
 */
public class LoginWX {
    private String code;
    private Device device;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
