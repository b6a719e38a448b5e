package emoji.fragment;

/**
 * emoji is the chosen emoji text, or null for backspace.
 */
public interface OnEmojiListener {
    void onEmojiInput(String emoji);
}
