/*
 * Immutable event carrying the diary id and the text of a new comment on that diary.
 */
package cn.syvivik.hua.events;

/**
 * 在花记列表评论花记
 */
public class DiaryCommentToDiaryListEvent {
    public final long diaryId;
    public final String content;

    public DiaryCommentToDiaryListEvent(long diaryId, String content) {
        this.diaryId = diaryId;
        this.content = content;
    }
}
