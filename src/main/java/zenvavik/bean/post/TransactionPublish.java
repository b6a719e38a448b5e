/*
 * Request body for publishing a trade: description, two picture lists, region code and link. Each
 * field is filled through its own setter without checks, so any of them may stay null.
 */
package zenvavik.bean.post;

import java.util.List;

/**
 * 发布交易
 */
public class TransactionPublish {
    private String description;
    private List<String> pictures;
    private List<String> pictureFileTokens;
    private String regionCode;
    private String linkUrl;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setPictureFileTokens(List<String> pictureFileTokens) {
        this.pictureFileTokens = pictureFileTokens;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
