/*
 * Comment body holding contents text and a region code, both fixed by the constructor.
 */
package zenvavik.bean.post;

/**
 * 文章评论
 */
public class ArticleComment {
    private String contents;
    private String regionCode;

    public ArticleComment(String contents, String regionCode) {
        this.contents = contents;
        this.regionCode = regionCode;
    }
}
