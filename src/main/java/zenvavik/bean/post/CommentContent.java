/*
 * Comment body whose contents text is set once in the constructor.
 */
package zenvavik.bean.post;

/**
 * 日记评论
 */
public class CommentContent {
    private String contents;

    public CommentContent(String contents) {
        this.contents = contents;
    }
}
