/*
 * Outgoing garden record with a note, optional coordinates, a picture list and file tokens, all
 * filled through setters.
 */
package zenvavik.bean.post;

import java.util.List;

/**
 * 花园记录
 */
public class GardenRecordPost {
    private String note;
    /**
     * Latitude and longitude are boxed Doubles, so they stay null when not set rather than
     * defaulting to 0.0.
     */
    private Double latitude;
    private Double longitude;
    private List<String> pictures;
    private List<String> pictureFileTokens;

    public void setNote(String note) {
        this.note = note;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setPictureFileTokens(List<String> pictureFileTokens) {
        this.pictureFileTokens = pictureFileTokens;
    }
}
