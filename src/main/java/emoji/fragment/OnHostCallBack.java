/*
 * Receives the picked emoji as a string, or null for backspace.
 */
package emoji.fragment;

public interface OnHostCallBack {
    void onEmojiSelected(String code);
}
