/*
 * QQ login request carrying the access token, openId and a Device description, all set through
 * setters.
 */
package zenvavik.bean.post;

/**
 * QQ登录
 */
public class LoginQQ {
    private String accessToken;
    private String openId;
    private Device device;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
