/*
 * Keeps an in-memory list of LightComponent records, loaded once through the inherited queryForAll
 * in the constructor, and guards every later read and write with a private lock. Records are
 * matched by component id together with type. updateWithItem swaps a match in memory before
 * passing the item to the inherited update, and isOlder compares createTime values. getRaw hands
 * out a copy, so callers can iterate without holding the lock, and clear empties both the list and
 * the light_component table.
 */
package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.ArrayList;
import java.util.List;

public class LightComponentList extends OrmDao<LightComponent,String> {
    /**
     * Filled by the constructor; every public method reads or changes it only while holding mLock.
     */
    private List<LightComponent> mLightComponentList;
    private Object mLock = new Object();

    public LightComponentList() {
        this.retrieveData();
    }

    //从数据库中获得已有的轻应用的信息
    private LightComponentList retrieveData() {
        // Only the constructor calls this, before any other method can run on the object, so no
        // lock is taken here.
        mLightComponentList = queryForAll();
        return this;
    }


    /**
     * 获取指定的轻应用
     *
     * @param componentId 轻应用id
     * @param type        轻应用类型，请参考LightComponent.HTML或LightComponent.REACT
     * @return 指定的组件信息，如果无此信息返回null
     */
    public LightComponent getItem(String componentId, int type) {
        // A null or empty id returns null without scanning. The type must match too, so the same
        // id with HTML and with REACT are separate entries.
        if (!TextUtils.isEmpty(componentId)) {
            synchronized (mLock) {
                for (LightComponent lightComponent : mLightComponentList) {
                    if (componentId.equals(lightComponent.getComponentId())
                            && type == lightComponent.getType()) {
                        return lightComponent;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 更新信息
     *
     * @param lightComponent 需要更新的轻应用信息
     */
    public void updateWithItem(LightComponent lightComponent) {
        synchronized (mLock) {
            LightComponent oldItem = null;
            for (LightComponent ele : this.mLightComponentList) {
                if (ele.getComponentId().equals(lightComponent.getComponentId())
                        && ele.getType() == lightComponent.getType()) {
                    oldItem = ele;
                    break;
                }
            }
            // Removing and then adding keeps at most one entry per id and type, and the replacing
            // entry ends up at the end of the list.
            if (oldItem != null) {
                this.mLightComponentList.remove(oldItem);
            }
            this.mLightComponentList.add(lightComponent);
            // The inherited update also runs inside the lock, so concurrent callers apply the list
            // change and the update call in the same order.
            this.update(lightComponent);
        }
    }


    /**
     * 已记录的同一轻应用是否比传入的版本旧
     *
     * @param lightComponent 轻应用信息
     * @return 传入的版本更新时返回true，未记录或不更新时返回false
     */
    public boolean isOlder(LightComponent lightComponent) {
        synchronized (mLock) {
            for (LightComponent ele : this.mLightComponentList) {
                if (lightComponent.getComponentId().equals(ele.getComponentId())
                        && (lightComponent.getType() == ele.getType())) {
                    // Example: stored createTime 100 and passed 120 gives true, while passed 100
                    // gives false because equal is not newer. With no matching entry the method
                    // falls through to false.
                    return lightComponent.getCreateTime() > ele.getCreateTime();
                }
            }
        }
        return false;
    }


    public void clear() {
        synchronized (mLock) {
            this.mLightComponentList.clear();
            this.executeRaw("delete from light_component");
        }
    }


    /**
     * Returns a snapshot, so later changes to the list do not show in it, and changes to the copy
     * do not reach the list.
     */
    public List<LightComponent> getRaw() {
        synchronized (mLock) {
            return new ArrayList<>(this.mLightComponentList);
        }
    }
}
