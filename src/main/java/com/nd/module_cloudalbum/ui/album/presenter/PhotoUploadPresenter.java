/*
 * Drives photo upload and album creation for an upload view. Each operation shows a progress
 * indicator sized by the number of pictures and runs its remote work on the io scheduler. Results
 * come back on the Android main thread through a dedicated subscriber. Every subscription goes
 * into one composite, so unsubscribe cancels all pending work at once.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.content.Context;

import com.nd.module_cloudalbum.ui.album.PhotoUploadContract;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhotoUploadPresenter implements PhotoUploadContract {
    private CompositeSubscription subscriptions;
    /**
     * Package-private so the loaders and subscribers in this package can read getAlbumOwner and
     * call back into the view.
     */
    PhotoUploadContract.PhotoUploadView view;

    public PhotoUploadPresenter(PhotoUploadContract.PhotoUploadView view) {
        this.view = view;
        this.subscriptions = RxUtils.ensureComposite(this.subscriptions);
    }

    @Override
    public void uploadPhotos(Context context, String albumId, ArrayList<String> pics) {
        // A null or empty selection starts nothing: no progress, no request and no view callback.
        if (pics != null && pics.size() > 0) {
            this.view.showUploadProgress(pics.size());
            Subscription subscription = Observable.create(new PhotoUrlsLoader(this, albumId, pics)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UploadCompleteSubscriber(this, pics));
            this.subscriptions.add(subscription);
        }
    }

    public void createAlbum(String albumTitle, String description, ArrayList<String> filePaths) {
        // There is no null or empty check here, so filePaths must be non-null. The paths are not
        // uploaded in this step; they travel to CreatedAlbumSubscriber, which hands them to the
        // view with the new album.
        this.view.showUploadProgress(filePaths.size());
        Subscription subscription = Observable.create(new AlbumCreator(this, albumTitle, description)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CreatedAlbumSubscriber(this, filePaths));
        this.subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        RxUtils.unsubscribe(this.subscriptions);
    }
}
