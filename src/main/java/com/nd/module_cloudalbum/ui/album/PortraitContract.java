/*
 * Declares a portrait view that receives the portrait photo, the praise count and users, a task
 * status and errors. The presenter side only offers unsubscribe.
 */
package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.util.List;

public interface PortraitContract {

    interface PortraitView {
        AlbumOwner getOwner();
        void showError(String message);
        void showPortrait(PhotoExt portrait);
        void showPraiseCount(int count);
        void showPraiseUsers(List<UserInfo> users);
        void showTaskStatus(ResultGetTaskStatus status);
    }

    void unsubscribe();

}
