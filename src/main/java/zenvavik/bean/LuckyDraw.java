/*
 * Mutable record for one lucky-draw entry: title, notice, timing values, publish and online ints,
 * and a picture described by PictureInfo, a name, a width and a height. Every field has a plain
 * setter and getter with no checks, so values are stored exactly as given, and primitive fields
 * read as 0 until set.
 */
package zenvavik.bean;

import zenvavik.bean.nest.PictureInfo;

/**
 * 抽奖信息.
 */
public class LuckyDraw {

    /**
     * startTime, endTime and publishTime are independent longs with no ordering enforced between
     * them, so any check on the draw's time window has to be done by the caller.
     */
    private long endTime;
    /**
     * height and width are set separately from pictureInfo and pictureName; nothing in this class
     * ties them to the values stored in the picture.
     */
    private int height;
    private long id;
    private String notice;
    private int online;
    private PictureInfo pictureInfo;
    private String pictureName;
    private int publish;
    private long publishTime;
    private long startTime;
    private String title;
    private int width;

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getNotice() {
        return notice;
    }

    public int getOnline() {
        return online;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public String getPictureName() {
        return pictureName;
    }

    public int getPublish() {
        return publish;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }
}
