/*
 * Outgoing answer or reply body built only through setters: text, AnswerLink entries, picture
 * lists, region code and a visibility flag. The setters store list references as given, so later
 * changes to a passed list show up here.
 */
package zenvavik.bean.post;

import java.util.List;

import zenvavik.bean.nest.AnswerLink;

/**
 * 回答或回复
 */
public class Answer {
    private String description;
    private List<AnswerLink> links;
    private List<String> pictures;
    /**
     * Set separately from pictures; nothing here keeps the two lists the same length.
     */
    private List<String> pictureFileTokens;
    private String regionCode;
    private boolean bmVisible;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLinks(List<AnswerLink> links) {
        this.links = links;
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

    public void setBmVisible(boolean bmVisible) {
        this.bmVisible = bmVisible;
    }
}
