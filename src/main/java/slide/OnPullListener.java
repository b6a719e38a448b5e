/*
 * Callbacks that SlideLayout sends as a vertical drag starts, moves, flings and ends.
 */
package slide;

public interface OnPullListener {
    void onPull(float deltaY);

    void onRelease(boolean overStep);

    float getCurrentOffset();

    void onFling2(float totalDeltaY);

    void onDragStart(float deltaY);

    void onActionDown();
}
