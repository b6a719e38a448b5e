/*
 * Read-only holder of an id plus title, summary, thumbnail and background strings. Fields default
 * to 0 and null, since nothing here sets them.
 */
package zenvavik.bean;

/**
 * 每日一花
 */
public class EverydayFlower {
    private long id;
    private String title;
    private String summary;
    private String thumbnail;
    private String background;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getBackground() {
        return background;
    }
}
