/*
 * Builds File objects under the app's private files directory, in one folder per current user and
 * per use. The four public getters differ only in the folder name they pass to getFile. getFile
 * creates the folder and, when asked, an empty file.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/**
 * IM 文件目录: 应用文件目录下 im/&lt;当前用户&gt;/&lt;用途&gt;
 */
public final class FilePathManager {
    private FilePathManager() {
    }

    public static File getDownloadFile(Context context, String fileName, boolean isCreateFile) {
        return getFile(context, "download", fileName, isCreateFile);
    }

    public static File getAudioCacheFile(Context context, String fileName, boolean isCreateFile) {
        return getFile(context, "audio", fileName, isCreateFile);
    }

    public static File getImageCacheFile(Context context, String fileName, boolean isCreateFile) {
        return getFile(context, "image", fileName, isCreateFile);
    }

    public static File getVideoCacheFile(Context context, String fileName, boolean isCreateFile) {
        return getFile(context, "video", fileName, isCreateFile);
    }

    private static File getFile(Context context, String folder, String fileName, boolean isCreateFile) {
        // The user segment is read from IMSDKGlobalVariable.getCurrentUri() on every call, so
        // paths follow whichever user is current. The result of mkdirs is not checked.
        File dir = new File(context.getFilesDir(), "im/" + IMSDKGlobalVariable.getCurrentUri() + "/" + folder);
        dir.mkdirs();
        File file = new File(dir, fileName);
        if (isCreateFile && !file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                // A failed create returns the same File as a success; callers can check exists()
                // to tell the two apart.
                return file;
            }
        }
        return file;
    }
}
