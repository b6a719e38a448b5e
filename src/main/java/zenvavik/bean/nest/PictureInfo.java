/*
 * Picture record with several URL variants (small, medium, large, source and thumbnail) plus pixel
 * width and height. Only thumbnailLoadingUrl can be set here; the rest are read-only.
 */
package zenvavik.bean.nest;

/**
 * 图片信息，各尺寸的地址
 */
public class PictureInfo {
    private String url;
    private String smallUrl;
    private String mediumUrl;
    private String largeUrl;
    private String sourceUrl;
    private String thumbnailUrl;
    /**
     * Width and height are 0 when unset, so any aspect ratio computed from them must guard against
     * dividing by zero.
     */
    private int width;
    private int height;
    private String thumbnailLoadingUrl;

    public String getUrl() {
        return url;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbnailLoadingUrl() {
        return thumbnailLoadingUrl;
    }

    /**
     * The one mutable field, so it can be filled in after the object is built.
     */
    public void setThumbnailLoadingUrl(String thumbnailLoadingUrl) {
        this.thumbnailLoadingUrl = thumbnailLoadingUrl;
    }
}
