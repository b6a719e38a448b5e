/*
 * Immutable pair of a name and a category, fixed in the constructor and exposed through no
 * getters.
 */
package zenvavik.bean.post;

/**
 * 新建花园
 */

public class GardenPost {

    private final String name;
    private final String category;

    public GardenPost(String name, String category) {
        this.name = name;
        this.category = category;
    }
}
