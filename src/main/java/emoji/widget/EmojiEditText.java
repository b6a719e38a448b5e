package emoji.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that inserts emoji at the cursor and deletes them whole.
 */
public class EmojiEditText extends AppCompatEditText {
    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the selection, if any, with the emoji.
     */
    public void insertEmoji(String emoji) {
        Editable text = getText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        text.replace(Math.max(start, 0), Math.max(end, 0), emoji);
    }

    /**
     * Deletes the selection, or else the whole code point before the cursor (an emoji such as
     * 0x1f604 takes two chars).
     */
    public void backspace() {
        Editable text = getText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start != end) {
            text.delete(start, end);
        } else if (end > 0) {
            text.delete(Character.offsetByCodePoints(text, end, -1), end);
        }
    }
}
