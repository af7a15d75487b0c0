/*
 * Serializable id and title of a module; MineQaActivity gives its all-courses entry a null id,
 * which hides asking.
 */
package com.nd.hy.android.sdp.qa.view.data;

import java.io.Serializable;

/**
 * 可提问的模块（课程）
 */
public class ModuleItem implements Serializable {

    private final String mId;
    private final String mTitle;

    public ModuleItem(String id, String title) {
        mId = id;
        mTitle = title;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }
}
