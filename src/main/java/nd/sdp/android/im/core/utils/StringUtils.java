/*
 * Truncation and lenient number parsing for strings.
 */
package nd.sdp.android.im.core.utils;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * 超过 maxLength 的文本截断到 maxLength 个字符, null 原样返回
     */
    public static String fitMaxLength(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // Cuts by UTF-16 units, e.g. "abcdef" with maxLength 4 gives "abcd".
        return text.substring(0, maxLength);
    }

    /**
     * 不是数字时为 0
     */
    public static long getLong(String value) {
        try {
            // Trims first, so " 42 " gives 42; null, empty, non-numeric or out-of-long-range input
            // falls into the catch and gives 0.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 不是数字时为 0
     */
    public static int getInt(String value) {
        long result = getLong(value);
        // Values outside int range give 0 rather than wrapping, e.g. "3000000000" gives 0, not a
        // negative int.
        return result > Integer.MAX_VALUE || result < Integer.MIN_VALUE ? 0 : (int) result;
    }
}
