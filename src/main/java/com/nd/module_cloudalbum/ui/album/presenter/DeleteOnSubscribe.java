/*
 * Collects the photo IDs of the selected photos and removes them in one
 * AlbumRepository.removeAlbumInteractions call for the view's current owner, emitting that call's
 * boolean result. PhotoPresenter.deletePhotos has already returned early for a null or empty
 * selection. It runs this on the IO scheduler, and DeleteSubscriber shows the outcome.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 照片删除定义类
 *
 *
 */
class DeleteOnSubscribe implements Observable.OnSubscribe {
    /**
     * 当前悬挂的 PhotoPresenter 实例引用
     */
    final PhotoPresenter presenter;

    /**
     * 待删除的照片清单
     */
    final ArrayList photos;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 PhotoPresenter 实例引用
     */
    DeleteOnSubscribe(PhotoPresenter presenter, ArrayList photos) {
        this.presenter = presenter;
        this.photos = photos;
    }

    @Override
    public void call(Object o) {
        this.deletePhotos((Subscriber<? super Boolean>) o);
    }

    @SuppressWarnings("unchecked")
    public void deletePhotos(Subscriber<? super Boolean> s) {
        List<String> photoIds = new ArrayList<>();
        // Entries that are null, wrap no photo, or have a null or empty photo ID are skipped. For
        // example, three selections with one missing ID send two IDs. If every entry is skipped,
        // the repository is still called with an empty list.
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i) == null || ((PhotoExt) photos.get(i)).getPhoto() == null || TextUtils.isEmpty(((PhotoExt)
                    photos.get(i)).getPhoto().getPhotoId())) {
                continue;
            }
            photoIds.add(
                    ((PhotoExt) photos.get(i)).getPhoto().getPhotoId());
        }
        try {
            boolean success = AlbumRepository.removeAlbumInteractions(photoIds, presenter.view.getOwner());
            s.onNext(success);
        }
        catch (ResourceException tr) {
            tr.printStackTrace();
            s.onError(tr);
        }

        s.onCompleted();
    }
}
