/*
 * Request body for logging in with an SMS code, filled only through setters. In the shown tests,
 * rnd is the payload of the code request, and sign covers mobile, code, rnd and timestamp joined
 * in that order.
 */
package zenvavik.bean.post;

/**
 * 验证码登录
 */
public class LoginSms {
    private String mobile;
    private long timestamp;
    private String code;
    private long rnd;
    private String sign;
    private Device device;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRnd(long rnd) {
        this.rnd = rnd;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
