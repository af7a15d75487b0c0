/*
 * Parses a CRLF-separated header block into a name-to-value map that keeps insertion order.
 */
package nd.sdp.android.im.core.im.imUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IMSDKMessageUtils {
    private IMSDKMessageUtils() {
    }

    /**
     * 头块按行(CRLF)拆为 "名: 值"; 没有冒号的行忽略
     */
    public static Map<String, String> getHeaderMap(String header) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (header == null) {
            return map;
        }
        for (String line : header.split("\r\n")) {
            int colon = line.indexOf(':');
            // colon > 0 also drops lines that begin with a colon. Values may contain more colons:
            // "Time: 10:30" gives Time mapped to "10:30". A repeated name keeps the last value.
            if (colon > 0) {
                map.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return map;
    }
}
