/*
 * Immutable event carrying the kind of change, add or delete, and the id of the affected article.
 */
package cn.syvivik.hua.events;

/**
 * 文章评论增删后通知文章页
 */
public class ArticleActivityEvent {
    public final HANDLER handler;
    public final long articleId;

    public ArticleActivityEvent(HANDLER handler, long articleId) {
        this.handler = handler;
        this.articleId = articleId;
    }
}
