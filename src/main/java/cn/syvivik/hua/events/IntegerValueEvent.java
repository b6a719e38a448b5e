/*
 * Immutable event that carries a single int value.
 */
package cn.syvivik.hua.events;

public class IntegerValueEvent {
    public final int value;

    public IntegerValueEvent(int value) {
        this.value = value;
    }
}
