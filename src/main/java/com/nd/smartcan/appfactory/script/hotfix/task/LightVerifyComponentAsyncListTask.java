/*
 * Checks installed light apps in the data area against the md5.json saved beside them. A component
 * whose manifest is missing or whose files fail the check is marked dirty and saved, and the
 * download task then downloads it again even when it is not older.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;

import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 校验数据区中的轻应用文件, 不通过的标记为 dirty, 下次更新时重新下载
 */
public class LightVerifyComponentAsyncListTask extends LightAsyncListTask<LightComponent> {
    private static final String TAG = "LightVerifyComponentAsyncListTask";

    public LightVerifyComponentAsyncListTask(Context context, List<LightComponent> items) {
        super(context, items);
    }

    @Override
    protected void handle(LightComponent item) throws Exception {
        // Only data-area components are checked; components already marked dirty are skipped
        // because they will be downloaded again anyway.
        if (item.getLocation() != LightComponent.Location.DATA || item.isDirty()) {
            return;
        }
        File directory = new File(Path.getPath(mContext, item));
        File md5File = new File(directory, SecurityUtils.MD5_FILE_NAME);
        // A missing manifest counts as a failure; the manifest is read only when it exists, so the
        // check short-circuits before reading.
        if (!md5File.isFile() || !SecurityUtils.verify(directory, FileUtils.readFileToString(md5File, "UTF-8"))) {
            Logger.w(TAG, item.getComponentId() + " 校验失败");
            item.setDirty(true);
            // The changed dirty flag is saved to the list, which is how the download task learns
            // about it.
            LightAppFactory.getInstance().getLightComponentList().updateWithItem(item);
        }
    }
}
