/*
 * Holds the big and small picture strings of a remote picture record; Gson fills them from the
 * JSON keys pic_big and pic_small.
 */
package zenvavik.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 远程服务返回的图片数据
 */
@SuppressWarnings("ALL")
public class HblPictureInfo {
    @SerializedName("pic_big")
    private String picBig;
    @SerializedName("pic_small")
    private String picSmall;

    public String getPicBig() {
        return picBig;
    }

    public String getPicSmall() {
        return picSmall;
    }
}
