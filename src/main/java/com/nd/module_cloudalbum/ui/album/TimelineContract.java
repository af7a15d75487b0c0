/*
 * Declares the timeline view: loading state, timeline items, album id lists, delete and download
 * results as Boolean, and errors or resource-id messages. The presenter side only has
 * unsubscribeAll.
 */
package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

import java.util.ArrayList;

public interface TimelineContract {

    interface TimelineView {
        AlbumOwner getOwner();
        void setLoading(boolean loading);
        void hideLoading();
        void showError(String message);
        void showTimeline(TimeLineItems items);
        void showAlbumIds(ArrayList<String> albumIds);
        void showDeleteResult(Boolean deleted);
        void showDownloadResult(Boolean downloaded);
        void showMessage(int resId);
    }

    void unsubscribeAll();

}
