/*
 * Holds the pending-update LightUpdatingComponent records in memory, loaded through the inherited
 * queryForAll in the constructor, and matches them by component id alone. add and remove change
 * the list and pass the item to the inherited insert or delete under the same lock, then return
 * the new size. getRaw copies the list for iteration elsewhere.
 */
package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.ArrayList;
import java.util.List;

public class LightUpdatingComponentList extends OrmDao<LightUpdatingComponent,String> {
    private Object mLock = new Object();
    private List<LightUpdatingComponent> mItems;


    public LightUpdatingComponentList() {
        this.mItems = queryForAll();
    }


    /**
     * A null or empty id returns null; otherwise the first entry with that id is returned.
     */
    public LightUpdatingComponent get(String componentId) {
        if (!TextUtils.isEmpty(componentId)) {
            synchronized (mLock) {
                for (LightUpdatingComponent ele : this.mItems) {
                    if (componentId.equals(ele.getComponentId())) {
                        return ele;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Unlike getRaw, this returns the internal list itself, with no copy and no lock.
     */
    public List<LightUpdatingComponent> getAll() {
        return this.mItems;
    }


    public int remove(String componentId) {
        synchronized (mLock) {
            for (LightUpdatingComponent ele : this.mItems) {
                // Only the first match is removed. Returning right after the remove stops the
                // for-each loop from advancing over a list it has just changed. Example: three
                // items with one match returns 2, and no match returns 3.
                if (componentId.equals(ele.getComponentId())) {
                    this.mItems.remove(ele);
                    this.delete(ele.getId());
                    return this.mItems.size();
                }
            }
            return this.mItems.size();
        }
    }


    public int add(LightUpdatingComponent lightUpdatingComponent) {
        synchronized (mLock) {
            // No duplicate check is done, so after adding a second item with the same id, get and
            // remove still find the earlier one first.
            this.mItems.add(lightUpdatingComponent);
            this.insert(lightUpdatingComponent);
            return this.mItems.size();
        }
    }



    public boolean contains(String componentId) {
        synchronized (mLock) {
            for (LightUpdatingComponent ele : this.mItems) {
                if (componentId.equals(ele.getComponentId())) {
                    return true;
                }
            }
            return false;
        }
    }


    public void clear() {
        synchronized (mLock) {
            this.mItems.clear();
            this.executeRaw("delete from light_updating_component");
        }
    }


    public List<LightUpdatingComponent> getRaw() {
        synchronized (mLock) {
            return new ArrayList<>(this.mItems);
        }
    }
}
