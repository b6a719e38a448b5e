/*
 * Measures and trims text by a rough display width and pulls the first URL-like token out of text.
 * In that width, ASCII letters and digits count 1 column and every other char, including spaces
 * and punctuation, counts 2.
 */
package cn.syvivik.hua.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static int getDisplayWidth(String text) {
        char[] chars = text.toCharArray();
        int displayWidth = 0;
        int length = chars.length;

        for(int index = 0; index < length; ++index) {
            char ch = chars[index];
            // Example: "a b" gives 1 + 2 + 1 = 4.
            displayWidth += isAsciiAlphanumeric(ch) ? 1 : 2;
        }

        return displayWidth;
    }

    public static String findUrl(String content) {
        String url = null;
        // Matches a letters-only scheme and "://", then everything up to the first whitespace;
        // returns null when nothing matches.
        Pattern pattern = Pattern.compile("[a-zA-Z]+://[^\\s]*");
        Matcher matcher = pattern.matcher(content);
        if(matcher.find()) {
            url = matcher.group(0);
        }

        return url;
    }

    public static String truncateToDisplayWidth(String text, int width) {
        char[] chars = text.toCharArray();
        int curWidth = 0;

        int i;
        for(i = 0; i < chars.length; ++i) {
            curWidth += isAsciiAlphanumeric(chars[i]) ? 1 : 2;
            // The char that pushes the total past width is left out: "ab中" with width 3 counts 1,
            // 2, 4 and returns "ab".
            if(curWidth > width) {
                break;
            }
        }

        return text.substring(0, i);
    }

    private static boolean isAsciiAlphanumeric(char ch) {
        return ch >= 48 && ch <= 57 || ch >= 97 && ch <= 122 || ch >= 65 && ch <= 90;
    }
}
