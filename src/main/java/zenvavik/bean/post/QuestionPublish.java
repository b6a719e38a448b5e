/*
 * Mutable holder for a question description, a region code, a tags string and two string lists,
 * for picture file tokens and pictures. The setters store values and list references as given,
 * with no checks.
 */
package zenvavik.bean.post;

import java.util.List;

public class QuestionPublish {

    private String description;

    private List<String> pictureFileTokens;

    private List<String> pictures;

    private String regionCode;

    /**
     * Tags are held as a single String rather than a list, so any separation of multiple tags is
     * left to the caller.
     */
    private String tags;

    public String getDescription() {
        return description;
    }

    public List<String> getPictureFileTokens() {
        return pictureFileTokens;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getTags() {
        return tags;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPictureFileTokens(List<String> pictureFileTokens) {
        this.pictureFileTokens = pictureFileTokens;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
