/*
 * Downloads light apps that are missing locally, dirty, or older than the server's version. Each
 * package is unzipped into a ".tmp" sibling of the component directory and checked against the
 * server's md5 manifest. Only a package that passes verification is recorded in the pending-update
 * list; LightRenameAsyncListTask later moves it into place.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;

import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightComponentList;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdatingComponentList;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVersionInfo;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * 下载比本地新(或本地没有、校验失败)的轻应用, 解压到临时目录并校验, 通过后记入待更新表
 */
public class LightDownloadAsyncListTask extends LightAsyncListTask<LightVersionInfo> {
    private static final String TAG = "LightDownloadAsyncListTask";

    public LightDownloadAsyncListTask(Context context, List<LightVersionInfo> items) {
        super(context, items);
    }

    @Override
    protected void handle(LightVersionInfo info) throws Exception {
        // Server types that do not map to a light-app type are ignored.
        int type = LightComponent.getType(info.getType());
        if (type == LightComponent.TYPE_NO_LIGHT_APP) {
            return;
        }
        String componentId = info.getComponentId();
        LightComponentList componentList = LightAppFactory.getInstance().getLightComponentList();
        LightUpdatingComponentList updatingList = LightAppFactory.getInstance().getLightUpdatingComponentList();
        LightComponent update = new LightComponent(componentId, type, info.getUpdateTime(),
                LightComponent.Location.DATA, info.getHost());
        LightComponent local = componentList.getItem(componentId, type);
        // The pending table is looked up by componentId alone, while the local list is looked up
        // by componentId and type.
        LightUpdatingComponent updating = updatingList.get(componentId);
        // Skips the item when a clean local copy exists that the list does not report as older, or
        // when a pending download is at least as new. For example, pending createTime 200 with
        // server 200 is skipped, but server 250 downloads again.
        if ((local != null && !local.isDirty() && !componentList.isOlder(update))
                || (updating != null && updating.getCreateTime() >= info.getUpdateTime())) {
            return;
        }

        File directory = new File(Path.getPath(mContext, update) + TEMP_SUFFIX);
        // Clears leftovers from an earlier attempt, so files from two packages never mix.
        FileUtils.deleteQuietly(directory);
        unzip(info.getDownUrl(), directory);
        // The manifest is fetched after extraction; a network error here propagates to the base
        // loop and leaves the temporary directory in place.
        String md5Json = SecurityUtils.loadJson(info.getMd5FileRSA());
        if (!SecurityUtils.verify(directory, md5Json)) {
            Logger.w(TAG, componentId + " 校验失败, 放弃更新");
            FileUtils.deleteQuietly(directory);
            return;
        }
        // The manifest is written only after verification passed.
        // LightVerifyComponentAsyncListTask later re-reads this file to check the installed copy.
        FileUtils.writeStringToFile(new File(directory, SecurityUtils.MD5_FILE_NAME), md5Json, "UTF-8");
        if (updating != null) {
            // The old pending row is removed before the new one is added, so the table holds a
            // single entry for the component.
            updatingList.remove(componentId);
        }
        updatingList.add(new LightUpdatingComponent(componentId, type, info.getUpdateTime(), info.getHost()));
    }

    private static void unzip(String url, File directory) throws Exception {
        // Streams the archive straight from the URL; nothing is saved before extraction.
        InputStream in = new URL(url).openStream();
        try {
            ZipInputStream zip = new ZipInputStream(in);
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(directory, entry.getName());
                // An entry whose canonical path falls outside the target directory, for example
                // "../x", throws and aborts the whole extraction.
                if (!file.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    OutputStream out = FileUtils.openOutputStream(file);
                    try {
                        // ZipInputStream ends each read at the current entry's end, so copying the
                        // stream writes exactly one file.
                        IOUtils.copy(zip, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            in.close();
        }
    }
}
