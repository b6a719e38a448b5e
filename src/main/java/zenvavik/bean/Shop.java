/*
 * Read-only holder of a shop's name, avatar, description and URL strings, all null until filled,
 * since nothing here sets them.
 */
package zenvavik.bean;

/**
 * 商店
 */
public class Shop {
    private String name;
    private String avatar;
    private String description;
    private String url;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
