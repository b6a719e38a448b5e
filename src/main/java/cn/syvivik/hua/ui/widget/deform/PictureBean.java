package cn.syvivik.hua.ui.widget.deform;

import java.util.List;

import zenvavik.bean.nest.IdentificationInfo;

/**
 * 图片浏览的一张图: the large image, the thumbnail already shown in the list, the original, and
 * where the thumbnail sat on screen.
 */
public class PictureBean {
    /**
     * ALL also offers picture recognition in the long-press menu.
     */
    public enum HANDLE_TYPE {
        ALL
    }

    private String url;
    private String thumbnailUrl;
    private String sourceUrl;
    private ImageViewInfo location;
    private HANDLE_TYPE handleType;
    private List<IdentificationInfo> identification;

    public PictureBean(String url, String thumbnailUrl, String sourceUrl, ImageViewInfo location) {
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.sourceUrl = sourceUrl;
        this.location = location;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public ImageViewInfo getLocation() {
        return location;
    }

    public HANDLE_TYPE getHandleType() {
        return handleType;
    }

    public List<IdentificationInfo> getIdentification() {
        return identification;
    }
}
