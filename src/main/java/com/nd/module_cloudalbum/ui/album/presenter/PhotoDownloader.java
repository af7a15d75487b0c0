/*
 * Downloads a photo to local storage on the subscribing thread and emits whether it worked. It
 * reads the view's context, the app version and the account name. For a photo with a non-empty id,
 * it asks the repository for a download URL when the network is up, tries to save the original
 * image and, if that fails, saves the streamed image instead. One boolean is emitted followed by
 * completion, unless an exception escapes, in which case only onError is sent.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.sdk.sync.util.ImageFileUtil;
import com.nd.module_cloudalbum.ui.util.AccountManager;
import com.nd.module_cloudalbum.ui.util.AppUtils;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.util.PhotoFileUtils;

import rx.Observable;
import rx.Subscriber;

class PhotoDownloader implements Observable.OnSubscribe
{
    final PhotoActionPresenter presenter;
    final Photo photo;
    
    
    PhotoDownloader(PhotoActionPresenter presenter, Photo photo)
    {
        this.presenter = presenter;
        this.photo = photo;
    }
    
    @Override
    public void call(Object o)
    {
        downloadPhoto((Subscriber<? super Boolean>) o);
    }

    public void downloadPhoto(Subscriber<? super Boolean> subscriber)
    {
        // Stays false when the photo is null or has an empty id, so the subscriber receives false
        // and shows its no-network message.
        boolean success = false;

        Context context = presenter.view.getViewContext();

        String appVersion = String.valueOf(AppUtils.getAppVersion());
        String accountName = AccountManager.getInstance().getAccountName();

        try {
            if ((photo != null) && !TextUtils.isEmpty(photo.getPhotoId())) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    try {
                        // The returned URL is not used and any failure here is only printed, so
                        // the download attempts below run regardless.
                        AlbumRepository.getDownloadUrl(photo.getPhotoId(), presenter.view.getOwner());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                success = ImageFileUtil.downloadOriginal(context, photo, true, appVersion, accountName);
                if (!success) {
                    // 如果源文件下载失败，则下载流图保存到存储卡
                    success = PhotoFileUtils.downloadToStorage(photo.getTitle(), photo.getImage().getSrc(),
                            false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
            return;
        }

        subscriber.onNext(success);
        subscriber.onCompleted();
    }
}
