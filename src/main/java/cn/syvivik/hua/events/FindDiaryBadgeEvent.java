/*
 * Immutable single-field event; receivers must be ready for the diary to be null.
 */
package cn.syvivik.hua.events;

import zenvavik.bean.Diary;

/**
 * 发现页花记角标：diary 为最新的花记，为 null 时表示没有新花记
 */
public class FindDiaryBadgeEvent {
    public final Diary diary;

    public FindDiaryBadgeEvent(Diary diary) {
        this.diary = diary;
    }
}
