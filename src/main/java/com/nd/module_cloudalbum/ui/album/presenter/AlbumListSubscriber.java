/*
 * Handles the first step of MainAlbumListPresenter.loadAlbums. Emitted albums are either shown at
 * once as category albums or added to the presenter's shared albums list. On completion it starts
 * the next load step: group albums for a group owner, user albums otherwise. A failure hides the
 * loading indicator and shows a list error.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

class AlbumListSubscriber extends Subscriber<List<Album>> {
    /**
     * 当前悬挂的 Presenter 实例引用
     */
    final MainAlbumListPresenter presenter;

    /**
     * 相册拥有者
     */
    final AlbumOwner          owner;

    /**
     * 构造方法
     *
     * @param presenter       当前悬挂的 Presenter 实例引用
     * @param owner 相册拥有者实例对象
     */
    AlbumListSubscriber(MainAlbumListPresenter presenter, AlbumOwner owner) {
        super();
        this.presenter = presenter;
        this.owner = owner;
    }

    @Override
    public void onNext(List<Album> result) {
        this.onAlbumsLoaded(result);
    }

    @Override
    public void onCompleted() {
        // Only an owner whose type equals "OWNER_TYPE_GROUP" continues with the group step; any
        // other type value continues with user albums.
        if (this.owner.getType().equals("OWNER_TYPE_GROUP")) {
            presenter.loadGroupAlbums();
        } else {
            presenter.loadUserAlbums();
        }
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.hideLoading();

        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_get_album_list_failure);

        presenter.view.showError(message);
    }

    public void onAlbumsLoaded(List<Album> albums) {
        // A null or empty result adds and shows nothing, while the follow-up step still starts
        // from onCompleted.
        if (albums != null && albums.size() > 0) {
            // The first album's category decides for the whole batch: if it is 2, every album in
            // the list goes to the view as category albums and none enter presenter.albums.
            if (albums.get(0).getCategory() == 2) {
                presenter.view.showCategoryAlbums((ArrayList<Album>) albums);
            } else {
                presenter.albums.addAll(albums);
            }
        }
    }
}
