/*
 * Saves the video of a long-pressed video message to the device. A message qualifies only if it is
 * an IVideoMessage whose video file has a non-empty URL. getLocalPath looks for a local copy,
 * first the file's own local path, then a finished download that DownloadManager recorded for the
 * full URL. save passes that file to SaveClickItem only when it exists and is non-empty. Only
 * messages that don't qualify get a failure toast; a qualifying video with no local copy saves
 * nothing and shows nothing.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

public class MenuItemSave implements IChatListLongClickMenu {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_save);
    }

    @Override
    public void onClick(Context context, ISDPMessage isdpMessage) {
        if (context == null || isdpMessage == null) {
            return;
        }

        if (isMessageValid(isdpMessage)) {
            ISDPFile file = ((IVideoMessage) isdpMessage).getVideoFile();
            save(context, file);
        } else {
            // Reached for non-video messages and for videos without a URL.
            Toast.makeText(context, R.string.photo_viewpager_save_failed, Toast.LENGTH_LONG).show();
        }
    }

    private boolean isMessageValid(ISDPMessage message) {
        boolean isValid = false;
        if (message instanceof IVideoMessage) {
            IVideoMessage videoMessage = (IVideoMessage) message;
            ISDPFile file = videoMessage.getVideoFile();
            if (file != null && !TextUtils.isEmpty(file.getUrl())) {
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * Stricter than isMessageValid, because getLocalPath must also resolve to a path. Either
     * exception from the download lookup makes the result false.
     */
    public boolean isValid(Context context, ISDPMessage isdpMessage) {
        boolean valid = false;
        if (isMessageValid(isdpMessage)) {
            ISDPFile file = ((IVideoMessage) isdpMessage).getVideoFile();
            try {
                String path = getLocalPath(context, file);
                if (!TextUtils.isEmpty(path)) {
                    valid = true;
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return valid;
    }

    private void save(Context context, ISDPFile file) {
        try {
            String localPath = getLocalPath(context, file);
            if (!TextUtils.isEmpty(localPath)) {
                File tmpFile = new File(localPath);
                // A missing or zero-length file is skipped without any message to the user.
                if (tmpFile.exists() && tmpFile.length() > 0) {
                    SaveClickItem saveClickItem = new SaveClickItem();
                    saveClickItem.onClick(context, "", tmpFile, null);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private String getLocalPath(Context context, ISDPFile file) throws InstantiationException, IllegalAccessException {
        String path = file.getLocalPath();
        // The file's local path is used only if it names an existing file. Otherwise the download
        // record is looked up under the URL expanded by getFullImageUrl.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            String finalUrl = IMStringUtils.getFullImageUrl(file.getUrl(), 0);
            IDownloadInfo downloadInfo = DownloadManager.INSTANCE.getDownloadInfo(context, BaseDownloadInfo.class, finalUrl);
            // The record is used only if it has a non-null state and a file path that exists on
            // disk; in any other case the result is null.
            if (downloadInfo != null && downloadInfo.getState() != null && !TextUtils.isEmpty(downloadInfo.getFilePath()) && new File(downloadInfo.getFilePath()).exists()) {
                path = downloadInfo.getFilePath();
            } else {
                path = null;
            }
        }
        return path;
    }

    @Override
    public boolean equals(Object o) {
        // Every MenuItemSave is equal to every other, in line with the class-name hashCode.
        return (o != null && o instanceof MenuItemSave) || super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
