/*
 * Immutable event carrying the diary whose content has changed.
 */
package cn.syvivik.hua.events;

import zenvavik.bean.Diary;

/**
 * 花记内容更新
 */
public class UpdateTargetDiaryEvent {
    public final Diary diary;

    public UpdateTargetDiaryEvent(Diary diary) {
        this.diary = diary;
    }
}
