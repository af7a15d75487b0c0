// Stand-in for the ND IM common library com.nd.android.sdp.im.common.lib: its small helpers (sizes, files).
package com.nd.android.sdp.im.common.lib;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;

public final class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the file starts with a GIF header ("GIF8"). */
    public static boolean isGifFile(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                byte[] head = new byte[4];
                return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
