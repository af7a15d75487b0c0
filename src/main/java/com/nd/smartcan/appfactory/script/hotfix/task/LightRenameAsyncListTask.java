/*
 * Moves downloaded light apps into place: each pending entry's ".tmp" directory replaces the live
 * component directory. The component is then recorded in the local list and the pending entry is
 * removed.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;

import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 启动时把上次下载的轻应用目录重命名为正式目录, 并记入本地轻应用表
 */
public class LightRenameAsyncListTask extends LightAsyncListTask<LightUpdatingComponent> {

    public LightRenameAsyncListTask(Context context, List<LightUpdatingComponent> items) {
        super(context, items);
    }

    @Override
    protected void handle(LightUpdatingComponent item) {
        // Rebuilds the component from the pending row, so its data-area path matches the one the
        // download task used.
        LightComponent component = new LightComponent(item.getComponentId(), item.getType(),
                item.getCreateTime(), LightComponent.Location.DATA, item.getHost());
        File target = new File(Path.getPath(mContext, component));
        File temp = new File(target.getPath() + TEMP_SUFFIX);
        if (temp.isDirectory()) {
            // The old directory is removed first, because renameTo onto an existing directory can
            // fail.
            FileUtils.deleteQuietly(target);
            if (!temp.renameTo(target)) {
                // If the rename fails, the method returns early, and the pending entry and its
                // temporary directory both remain.
                return;
            }
        }
        LightAppFactory factory = LightAppFactory.getInstance();
        // This also covers a target that was already renamed but not yet recorded; in that case it
        // is recorded now.
        if (target.isDirectory()) {
            factory.getLightComponentList().updateWithItem(component);
        }
        // The entry is removed even when no directory exists, so a pending row with no files is
        // dropped.
        factory.getLightUpdatingComponentList().remove(item.getComponentId());
    }
}
