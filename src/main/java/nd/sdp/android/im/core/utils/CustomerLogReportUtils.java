/*
 * Logs an exception's toString text at error level under the IMSDK tag; no stack trace is written.
 */
package nd.sdp.android.im.core.utils;

import com.nd.smartcan.commons.util.logger.Logger;

public final class CustomerLogReportUtils {
    private CustomerLogReportUtils() {
    }

    public static void reportException(Exception e) {
        Logger.e("IMSDK", String.valueOf(e));
    }
}
