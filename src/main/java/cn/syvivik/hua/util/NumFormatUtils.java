/*
 * Shortens counts for display by truncating, never rounding.
 */
package cn.syvivik.hua.util;

public class NumFormatUtils {

    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 10000) {
            // Integer division truncates: 1999 gives "1k" and 123456 gives "12w", with "w"
            // counting units of ten thousand.
            return String.valueOf(count / 1000) + "k";
        } else if (count < 100000) {
            return String.valueOf(count / 10000) + "w";
        } else {
            return String.valueOf(count / 10000) + "w";
        }
    }

}
