/*
 * Collection check that treats null the same as empty, so callers need no separate null test.
 */
package nd.sdp.android.im.core.utils;

import java.util.Collection;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
