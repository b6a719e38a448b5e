/*
 * Immutable event; index points into records and is not range-checked here.
 */
package cn.syvivik.hua.events;

import java.util.List;

import zenvavik.bean.GardenRecord;

/**
 * 浏览花园记录：记录列表和当前位置
 */
public class GardenRecordEvent {
    public final List<GardenRecord> records;
    public final int index;

    public GardenRecordEvent(List<GardenRecord> records, int index) {
        this.records = records;
        this.index = index;
    }
}
