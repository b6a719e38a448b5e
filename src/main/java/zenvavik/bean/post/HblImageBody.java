/*
 * Immutable Gson body of four strings fixed at construction. The @SerializedName values set the
 * JSON keys, so renaming the Java fields leaves the wire format unchanged.
 */
package zenvavik.bean.post;

import com.google.gson.annotations.SerializedName;

/**
 * 图像 post body
 */

public class HblImageBody {

    @SerializedName("deviceid")
    private String mDeviceId;

    @SerializedName("userid")
    private String mUserId;

    @SerializedName("position")
    private String mLocation;

    @SerializedName("image")
    private String mBase64Image;

    public HblImageBody(String deviceId, String userId, String location, String base64Image) {
        mDeviceId = deviceId;
        mUserId = userId;
        mLocation = location;
        mBase64Image = base64Image;
    }

}
