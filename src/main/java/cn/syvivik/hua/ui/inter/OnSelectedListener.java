/*
 * Callback with no arguments, fired when an implementer reports a selection.
 */
package cn.syvivik.hua.ui.inter;

public interface OnSelectedListener {

    void onSelected();
}
