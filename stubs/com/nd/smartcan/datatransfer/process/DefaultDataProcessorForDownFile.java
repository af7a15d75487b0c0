// Stand-in for the ND platform library com.nd.smartcan.datatransfer: writes a download's bytes to its file, reporting progress.
package com.nd.smartcan.datatransfer.process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DefaultDataProcessorForDownFile {

    public interface Progress {
        /** @return false 时停止 */
        boolean onProgress(long done);
    }

    /** @return 是否写完(未被停止) */
    public boolean process(InputStream in, File file, boolean append, long done, Progress progress) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file, append);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (!progress.onProgress(done)) {
                    return false;
                }
            }
            return true;
        } finally {
            out.close();
            in.close();
        }
    }
}
