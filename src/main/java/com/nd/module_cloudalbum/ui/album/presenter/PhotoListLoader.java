/*
 * Builds the photo list for one album page on subscribe, for PhotoListPresenter.loadPhotoPage. It
 * first asks AlbumSyncHelper for the locally stored album version. If one exists and this is not a
 * refresh, the list comes from ImageSyncRepository, and when online each entry takes comments and
 * interactions from the matching entry of PhotoOperator.listAllPhotos. Otherwise the whole list
 * comes from PhotoOperator. A placeholder PhotoExt is put at index 0 before emitting, and
 * PhotoListSubscriber reads it and removes it.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.data.PhotoOperator;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.sdk.sync.data.local.AlbumSyncHelper;
import com.nd.module_cloudalbum.sdk.sync.data.local.ImageSyncRepository;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PhotoListLoader implements Observable.OnSubscribe {
    final PhotoListPresenter presenter;
    final String albumId;
    final long version;
    final boolean refresh;
    final String sortKey;
    final OrderTypePhotos.PhotosType photosType;
    final OrderTypePhotos.OrderType orderType;

    /**
     * The albumName parameter is stored as albumId and used as the album id in every lookup;
     * PhotoListPresenter passes its keyword here.
     */
    PhotoListLoader(PhotoListPresenter presenter, String albumName, long version, boolean refresh, String sortKey, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType) {

        this.presenter = presenter;

        this.albumId = albumName;

        this.version = version;

        this.refresh = refresh;

        this.sortKey = sortKey;

        this.photosType = photosType;

        this.orderType = orderType;
    }

    @Override
    public void call(Object o) {
        Subscriber<? super List<PhotoExt>> subscriber = (Subscriber<? super List<PhotoExt>>) o;
        fetchPhotoExts(subscriber);
    }

    public void fetchPhotoExts(Subscriber<? super List<PhotoExt>> subscriber) {
        List<PhotoExt> photoExtList = null;
        boolean hasVersion = false;
        // Placeholder for index 0 of the emitted list; it gets an empty Photo only if the version
        // lookup below completes.
        PhotoExt holder = new PhotoExt();
        try {
            Photo holderPhoto = new Photo();
            String currentUserId = UserContext.getCurrentUserId();
            String cachedUserId = UserContext.getCachedUserId();
            String howLong = "" + version;
            // An empty or null result means no version is stored locally, which sends control to
            // the PhotoOperator branch.
            String maxVersion = AlbumSyncHelper.getAlbumVersion(presenter.view.getContext(), albumId, howLong, presenter.view.getOwner(), currentUserId, cachedUserId);
            hasVersion = !TextUtils.isEmpty(maxVersion);
            holder.setPhoto(holderPhoto);
        } catch (Exception e) {
            // A failed lookup is only logged; hasVersion stays false, so the PhotoOperator branch
            // runs.
            e.printStackTrace();
        }

        // A refresh always takes the PhotoOperator branch, even when a local version exists.
        if (hasVersion && !refresh) {
            try {
                AlbumOwner owner = presenter.view.getOwner();
                String currentUserId = UserContext.getCurrentUserId();
                String cachedUserId = UserContext.getCachedUserId();
                photoExtList = ImageSyncRepository.queryPhotoExts(presenter.view.getContext(), albumId, owner, currentUserId, cachedUserId);
                // When offline, the ImageSyncRepository list is emitted with no comment or
                // interaction data merged in.
                if (NetworkUtils.isNetworkAvailable(presenter.view.getContext())) {
                    List<PhotoExt> localPhotoExtList = PhotoOperator.listAllPhotos(albumId, sortKey, photosType, orderType, presenter.view.getOwner());
                    // Nested scan: n entries against m PhotoOperator entries take up to n*m id
                    // comparisons, and the inner break stops at the first matching photo id. Only
                    // non-null values overwrite, so a missing comment or interaction on the
                    // PhotoOperator side keeps what the entry already had.
                    for (PhotoExt photoExtCloud : photoExtList) {
                        for (PhotoExt photoExtLocal : localPhotoExtList) {
                            if (photoExtCloud.getPhoto().getPhotoId().equals(photoExtLocal.getPhoto().getPhotoId())) {
                                if (photoExtLocal.getComment() != null) {
                                    photoExtCloud.setComment(photoExtLocal.getComment());
                                }
                                if (photoExtLocal.getInteraction() != null) {
                                    photoExtCloud.setInteraction(photoExtLocal.getInteraction());
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (ResourceException e) {
                // A ResourceException here is only logged, and whatever photoExtList holds at that
                // point is still emitted below.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        } else {
            try {
                photoExtList = PhotoOperator.listAllPhotos(albumId, sortKey, photosType, orderType, presenter.view.getOwner());
            } catch (ResourceException e) {
                e.printStackTrace();
                // In this branch a ResourceException ends the call after onError, so nothing is
                // emitted.
                subscriber.onError(e);
                return;
            }
        }

        // Put at the head so PhotoListSubscriber can read element 0 into the album's ver and drop
        // it before showing the photos.
        photoExtList.add(0, holder);
        subscriber.onNext(photoExtList);
        subscriber.onCompleted();
    }
}
