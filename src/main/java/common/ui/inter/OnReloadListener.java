/*
 * Callback contract with one no-argument method, called when the user asks to reload.
 */
package common.ui.inter;

public interface OnReloadListener {
    public void onReload();
}
