/*
 * The two actions shared by ArticleActivityEvent and DiaryHandlerEvent.
 */
package cn.syvivik.hua.events;

/**
 * 事件中的操作类型
 */
public enum HANDLER {
    ADD,
    DELETE
}
