/*
 * Read-only record with an id, creation time, note text and a list of PictureInfo. getPictureInfos
 * returns the stored list itself, or null if none was set.
 */
package zenvavik.bean;

import java.util.List;

import zenvavik.bean.nest.PictureInfo;

/**
 * 花园记录
 */
public class GardenRecord {
    private long id;
    private long creationTime;
    private String note;
    private List<PictureInfo> pictureInfos;

    public long getId() {
        return id;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getNote() {
        return note;
    }

    public List<PictureInfo> getPictureInfos() {
        return pictureInfos;
    }
}
