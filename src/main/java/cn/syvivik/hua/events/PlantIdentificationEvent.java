/*
 * Immutable event with an identification id and its new option list, which is stored as given
 * rather than copied.
 */
package cn.syvivik.hua.events;

import java.util.List;

import zenvavik.bean.nest.PlantIdentification;

/**
 * 植物鉴别的选项(投票)改变
 */
public class PlantIdentificationEvent {
    public final long identificationId;
    public final List<PlantIdentification> options;

    public PlantIdentificationEvent(long identificationId, List<PlantIdentification> options) {
        this.identificationId = identificationId;
        this.options = options;
    }
}
