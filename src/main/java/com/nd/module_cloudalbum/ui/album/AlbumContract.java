/*
 * Pairs a set of callbacks for an album photo screen with an onDestroy call on the outer contract.
 * The callbacks cover loading state, messages as text or as a string resource id, delete and
 * download results, album ids and a timeline.
 */
package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

import java.util.ArrayList;

public interface AlbumContract {

    interface AlbumPhotoCallback {
        AlbumOwner getOwner();
        void hideLoading();
        void onDeleteResult(Boolean deleted);
        void onDownloadResult(Boolean downloaded);
        void showAlbumIds(ArrayList<String> albumIds);
        void showLoading(boolean loading);
        void showMessage(String message);
        void showMessageResId(int resId);
        void showTimeline(TimeLineItems items);
    }

    void onDestroy();

}
