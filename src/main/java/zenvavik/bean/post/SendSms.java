/*
 * Request body that asks for an SMS code. The shown tests sign mobile followed by timestamp, then
 * reuse the same timestamp in LoginSms.
 */
package zenvavik.bean.post;

/**
 * 获取验证码
 */
public class SendSms {
    private String mobile;
    private long timestamp;
    private String sign;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
