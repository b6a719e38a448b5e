/*
 * Carries a user's id, refresh token and access token, which Gson maps from the JSON keys "id",
 * "refreshToken" and "accessToken". The constants double as the annotation values, so each key is
 * spelled in one place. id is primitive and stays 0 when its key is absent.
 */
package zenvavik.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 【用户身份信息】
 */

public class UserIdentityInfo {

    public static final String ID = "id";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String TOKEN = "accessToken";

    @SerializedName(ID)
    private long id;
    @SerializedName(REFRESH_TOKEN)
    private String refreshToken;
    @SerializedName(TOKEN)
    private String token;

    public long getId() {
        return id;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
