/*
 * Downloads the selected photos one at a time to files through PhotoFileUtils.downloadFile, using
 * each photo's title and image source. It emits one boolean telling whether the last attempted
 * download succeeded. PhotoPresenter.downloadPhotos runs it on the IO scheduler, with
 * TimelineDownloadSubscriber observing the result.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.ui.util.PhotoFileUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

/**
 * 照片下载定义类
 *
 *
 */
class DownloadOnSubscribe implements Observable.OnSubscribe {
    /**
     * 当前悬挂的 PhotoPresenter 实例引用
     */
    final PhotoPresenter presenter;

    /**
     * 待下载的照片清单
     */
    final ArrayList photos;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 PhotoPresenter 实例引用
     */
    DownloadOnSubscribe(PhotoPresenter presenter, ArrayList photos) {
        this.presenter = presenter;
        this.photos = photos;
    }

    @Override
    public void call(Object o) {
        this.downloadPhotos((Subscriber) o);
    }

    @SuppressWarnings("unchecked")
    public void downloadPhotos(Subscriber<? super Boolean> s) {
        // Stays false when the list is empty, so a selection of zero photos reports failure.
        boolean success = false;
        try {
            for (int i = 0; i < photos.size(); i++) {
                //获取照片的下载url
                PhotoExt photoExt = (PhotoExt) photos.get(i);
                final Photo photo = photoExt.getPhoto();
                AlbumRepository.getDownloadUrl(photo.getPhotoId(), presenter.view.getOwner());

                success = PhotoFileUtils.downloadFile(photo.getTitle(), photo.getImage().getSrc(), false);
                // Stops at the first failed file. With five photos and the third failing, the
                // fourth and fifth are not tried and false is emitted.
                if (!success) {
                    break;
                }
            }
            s.onNext(success);
            s.onCompleted();
        }
        catch (ResourceException tr) {
            tr.printStackTrace();
            s.onError(tr);
        }
        catch (Exception e) {
            e.printStackTrace();
            s.onError(e);
        }
    }
}
