/*
 * Search result entry with content, url, type code and pictures; equality and hash depend only on
 * id.
 */
package zenvavik.bean;

import java.util.List;

import zenvavik.bean.nest.PictureInfo;

public class SearchInfo {
    //1问题，2日记,3知识
    public final static int TYPE_QUESTION = 1;
    public static final int TYPE_DIARY = 2;
    public static final int TYPE_KNOWLEDGE = 3;
    /**
     * TYPE_NEWS adds a fourth type code beyond the three listed above.
     */
    public static final int TYPE_NEWS = 4;

    private String content;
    private int id;
    private String url;
    private List<PictureInfo> pictureInfos;
    private int type;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public List<PictureInfo> getPictureInfo() {
        return pictureInfos;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Equality ignores type, so a diary and a question that share an id count as duplicates in a
     * set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchInfo that = (SearchInfo) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Returns id itself, which stays consistent with equals; for example, id 42 hashes to 42.
        return id;
    }
}
