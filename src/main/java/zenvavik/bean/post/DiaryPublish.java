/*
 * Mutable holder of text contents, a region code and two string lists, one of picture file tokens
 * and one of pictures. Each value is set and read as given, with no checks.
 */
package zenvavik.bean.post;

import java.util.List;

public class DiaryPublish {
    private String contents;

    /**
     * The setter stores the caller's list reference directly, so later changes to that list show
     * up here.
     */
    private List<String> pictureFileTokens;

    private List<String> pictures;

    private String regionCode;

    public String getContents() {
        return contents;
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

    public void setContents(String contents) {
        this.contents = contents;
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
}
