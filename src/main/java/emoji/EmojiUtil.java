/*
 * Holds a fixed, ordered list of emoji drawable ids, splits it into pages of 27 for a picker, and
 * converts between drawables and Unicode code points through resource names of the form emoji_
 * followed by a hex code point. getCodePoint parses that hex suffix, and codePointToString turns
 * the number into text. A drawable added to the list must follow this naming, or it yields no
 * character.
 */
package emoji;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiUtil {

    /**
     * Order here is display order; each page takes a consecutive slice of this list.
     */
    private static final List<Integer> drawableIds = new ArrayList<>();

    private static final String PREFIX = "emoji_";

    static {
        drawableIds.add(R.drawable.emoji_1f604);
        drawableIds.add(R.drawable.emoji_1f603);
        drawableIds.add(R.drawable.emoji_1f60a);
        drawableIds.add(R.drawable.emoji_263a);
        drawableIds.add(R.drawable.emoji_1f609);
        drawableIds.add(R.drawable.emoji_1f60d);

        drawableIds.add(R.drawable.emoji_1f618);
        drawableIds.add(R.drawable.emoji_1f60e);
        drawableIds.add(R.drawable.emoji_1f61a);
        drawableIds.add(R.drawable.emoji_1f61c);
        drawableIds.add(R.drawable.emoji_1f61d);
        drawableIds.add(R.drawable.emoji_1f633);

        drawableIds.add(R.drawable.emoji_1f601);
        drawableIds.add(R.drawable.emoji_1f614);
        drawableIds.add(R.drawable.emoji_1f60c);
        drawableIds.add(R.drawable.emoji_1f612);
        drawableIds.add(R.drawable.emoji_1f61e);
        drawableIds.add(R.drawable.emoji_1f623);

        drawableIds.add(R.drawable.emoji_1f622);
        drawableIds.add(R.drawable.emoji_1f602);
        drawableIds.add(R.drawable.emoji_1f62d);
        drawableIds.add(R.drawable.emoji_1f62a);
        drawableIds.add(R.drawable.emoji_1f625);
        drawableIds.add(R.drawable.emoji_1f630);

        drawableIds.add(R.drawable.emoji_1f613);
        drawableIds.add(R.drawable.emoji_1f628);
        drawableIds.add(R.drawable.emoji_1f631);
        drawableIds.add(R.drawable.emoji_1f620);
        drawableIds.add(R.drawable.emoji_1f621);
        drawableIds.add(R.drawable.emoji_1f616);

        drawableIds.add(R.drawable.emoji_1f637);
        drawableIds.add(R.drawable.emoji_1f632);
        drawableIds.add(R.drawable.emoji_1f47f);
        drawableIds.add(R.drawable.emoji_1f624);
        drawableIds.add(R.drawable.emoji_1f60f);
        drawableIds.add(R.drawable.emoji_1f4a6);

        drawableIds.add(R.drawable.emoji_1f44d);
        drawableIds.add(R.drawable.emoji_1f44e);
        drawableIds.add(R.drawable.emoji_1f44c);
        drawableIds.add(R.drawable.emoji_270c);

        drawableIds.add(R.drawable.emoji_2764);
        drawableIds.add(R.drawable.emoji_1f41b);

        drawableIds.add(R.drawable.emoji_1f339);
        drawableIds.add(R.drawable.emoji_1f33a);
        drawableIds.add(R.drawable.emoji_1f335);
        drawableIds.add(R.drawable.emoji_1f334);
        drawableIds.add(R.drawable.emoji_1f319);
        drawableIds.add(R.drawable.emoji_2600);
        drawableIds.add(R.drawable.emoji_2601);

        drawableIds.add(R.drawable.emoji_26a1);
        drawableIds.add(R.drawable.emoji_1f381);
        drawableIds.add(R.drawable.emoji_1f4b0);
    }

    /**
     * Builds the drawable name from idx in lowercase hex, e.g. 0x1f604 gives emoji_1f604. Returns
     * 0 for a null context, and getIdentifier also returns 0 when no such drawable exists.
     */
    public static int getEmojiResId(Context context, int idx) {
        if (null != context)
            return context.getResources().getIdentifier(PREFIX + Integer.toHexString(idx), "drawable", context.getPackageName());
        return 0;
    }

    /**
     * Returns the slice of up to 27 ids starting at page*27. With the 52 ids listed, page 0 gets
     * 27 and page 1 gets 25 (offset 27). For a page past the end, remaining turns negative and the
     * array allocation throws NegativeArraySizeException.
     */
    public static int[] getPageIcons(int page) {
        int offset = page * 27;
        int remaining = drawableIds.size() - offset;
        int[] ret;
        if (remaining >= 27) {
            ret = new int[27];
        } else {
            ret = new int[remaining];
        }
        for (int i = 0; i < ret.length; i++)
            ret[i] = drawableIds.get(offset + i);

        return ret;
    }

    public static int getPageCount() {
        int ret = drawableIds.size();
        // Ceiling division: 52 ids give 1 full page plus 1 partial page, so 2.
        return ret / 27 + (ret % 27 > 0 ? 1 : 0);
    }

    public static int getCodePoint(Context context, int resId) {
        if (null != context) {
            String temp = context.getResources().getResourceName(resId);
            if (!TextUtils.isEmpty(temp) && temp.contains(PREFIX)) {
                // getResourceName returns a package:type/entry string, so indexOf finds the prefix
                // past those parts, and +6 skips its length. A name ending in emoji_263a parses to
                // 0x263a. A resource without the prefix returns 0, as does a null context.
                temp = temp.substring(temp.indexOf(PREFIX) + 6, temp.length());

                return Integer.parseInt(temp, 16);
            }
        }
        return 0;
    }

    public static final String codePointToString(int codePoint)
    {
        // Code points in the Basic Multilingual Plane fit in one char; others, such as 0x1f604,
        // need the surrogate pair from toChars.
        if (Character.charCount(codePoint) == 1) {
            return Character.toString((char) codePoint);
        } else {
            return new String(Character.toChars(codePoint));
        }
    }

}
