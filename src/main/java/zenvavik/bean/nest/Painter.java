/*
 * Mutable holder for one painter entry, with a getter and setter for each of six fields and no
 * validation. It nests a PictureInfo object next to a separate pictureName string.
 */
package zenvavik.bean.nest;

public class Painter {

    /**
     * Stored as an int rather than a boolean, so any value passed to the setter is kept as is; it
     * is 0 until set.
     */
    private int deleted;
    private long id;
    private String name;
    private PictureInfo pictureInfo;
    private String pictureName;
    private String style;

    public int getDeleted() {
        return deleted;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public String getPictureName() {
        return pictureName;
    }

    public String getStyle() {
        return style;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
