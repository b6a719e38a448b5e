/*
 * Holds one identification record read by Gson, with getters and no setters. Every field is a
 * boxed type, so a key missing from the JSON makes its getter return null rather than zero.
 */
package zenvavik.bean.nest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdentificationInfo {

    @Expose
    @SerializedName("creationTime")
    private Long creationTime;

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("lastModifiedTime")
    private Long lastModifiedTime;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("pictureId")
    private Long pictureId;

    @Expose
    @SerializedName("score")
    private Double score;

    public Long getCreationTime() {
        return creationTime;
    }

    public Long getId() {
        return id;
    }

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getName() {
        return name;
    }

    public Long getPictureId() {
        return pictureId;
    }

    public Double getScore() {
        return score;
    }

}
