/*
 * Declares a view that shows a praise result or an error, plus a destroy call;
 * AdmirerListPresenter implements it.
 */
package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

public interface PraiseContract {

    interface PraiseView {
        AlbumOwner getAlbumOwner();
        void showError(String message);
        void showPraise(ResultGetPraise praise);
    }

    void destroy();

}
