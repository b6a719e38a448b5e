/*
 * Immutable event with the diary id, the id of the comment being answered, and the reply text.
 */
package cn.syvivik.hua.events;

/**
 * 在花记列表回复评论
 */
public class CommentToDiaryListEvent {
    public final long diaryId;
    public final long commentId;
    public final String content;

    public CommentToDiaryListEvent(long diaryId, long commentId, String content) {
        this.diaryId = diaryId;
        this.commentId = commentId;
        this.content = content;
    }
}
