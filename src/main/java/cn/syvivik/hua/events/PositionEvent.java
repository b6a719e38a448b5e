/*
 * Immutable event that carries a single int position.
 */
package cn.syvivik.hua.events;

public class PositionEvent {
    public final int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
