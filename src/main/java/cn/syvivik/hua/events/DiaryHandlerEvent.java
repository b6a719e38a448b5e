/*
 * Immutable event pairing an add or delete action with the diary it applies to.
 */
package cn.syvivik.hua.events;

import zenvavik.bean.Diary;

/**
 * 花记增删
 */
public class DiaryHandlerEvent {
    public final HANDLER handler;
    public final Diary diary;

    public DiaryHandlerEvent(HANDLER handler, Diary diary) {
        this.handler = handler;
        this.diary = diary;
    }
}
