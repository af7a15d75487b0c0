/*
 * Maps a dentry to its local download file and decides whether that file is complete, so that
 * downloading and opening agree on where a file lives.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.content.Context;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.ComponentHolder;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * 网盘文件在本机的下载位置：应用外部文件目录下 netdisk/用户id/文件名
 */
public class LocalFileUtil {

    @Inject
    @Named("application_context")
    Context context;

    @Inject
    long userId;

    public LocalFileUtil() {
        ComponentHolder.INSTANCE.getComponent().inject(this);
    }

    public File getDownloadDir() {
        // getExternalFilesDir can return null, and then the internal files directory is used; for
        // example, user 42 gets base/netdisk/42.
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), "netdisk/" + userId);
    }

    public File getLocalFile(NetDiskDentry dentry) {
        // otherName is preferred over name, so a renamed dentry maps to a different local file
        // than before the rename.
        return new File(getDownloadDir(), dentry.getOtherName() != null ? dentry.getOtherName() : dentry.getName());
    }

    /**
     * 已下载完整（大小一致）
     */
    public boolean isDownloaded(NetDiskDentry dentry) {
        File file = getLocalFile(dentry);
        // Only a regular file whose length equals the dentry size counts as downloaded.
        return file.isFile() && file.length() == dentry.getSize();
    }
}
