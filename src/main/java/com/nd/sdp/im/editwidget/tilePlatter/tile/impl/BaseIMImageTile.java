/*
 * An image attachment tile that opens a full-screen viewer on click and compresses the image
 * before uploading it. On click, a tile with a dentry ID shows the remote full-size URL given by
 * the subclass and uses the thumbnail file as the preview. A tile without one shows its local path
 * as a file URI. Both routes put one Info into the photo view pager, whose callback returns the
 * tile's thumbnail ImageView. An upload reuses an earlier compressed copy in the subclass's
 * compress folder, or scales the image there first, and then chains into the inherited upload.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseIMImageTileView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseIMImageTile extends BaseAffixThumbTile{

    public BaseIMImageTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw) {
        super(pContext, pContainer, fRaw);
    }

    public BaseIMImageTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, fRaw, pRemoveListener);
    }

    public BaseIMImageTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID, int pThumbSize) {
        super(pContext, pContainer, pRawDentryID, pThumbSize);
    }

    public BaseIMImageTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID, int pThumbSize, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRawDentryID, pThumbSize, pRemoveListener);
    }

    @Override
    protected void procClickOnExistFile(String pPath) {

    }

    @Override
    protected void procFileDownloadCompleted() {

    }

    @Override
    public void onClick(View v) {
        // The cast requires the attached view to be a BaseIMImageTileView; any other ITileView
        // type throws ClassCastException on click.
        final ImageView thumbView = ((BaseIMImageTileView) getView()).getThumbView();
        // A non-empty dentry ID selects the remote image; an empty one falls back to the tile's
        // local file path.
        if(!TextUtils.isEmpty(getDentryID())) {
            String fullPath = getFullImageUrl();
            // If the subclass returns an empty URL, the click does nothing.
            if(!TextUtils.isEmpty(fullPath)) {
                openCsImageFile(fullPath, thumbView);
            }
        } else {
            openLocalImageFile(getPath(), thumbView);
        }
    }

    protected void openCsImageFile(String pImageUrl, final ImageView pThumbView) {
        Info info = PicInfo.newBuilder()
                .previewUrl(getThumbFile().getPath())
                .url(pImageUrl)
                .build();
        Callback callback = new Callback() {
            @Override
            public ImageView getPreviewView(String url) {
                return pThumbView;
            }
        };
        openImageViewer(info, callback);
    }

    protected void openLocalImageFile(String pFullPath, final ImageView pThumbView) {
        final String uri = ImageDownloader.Scheme.FILE.wrap(pFullPath);
        final Info info = PicInfo.newBuilder()
                .previewUrl(uri)
                .origUrl(uri)
                .url(uri)
                .build();
        final Callback callback = new Callback() {
            @Override
            public ImageView getPreviewView(String url) {
                return pThumbView;
            }
        };
        openImageViewer(info, callback);
    }

    /**
     * A one-element list makes the viewer show only this image; the tile's context is passed
     * through StyleUtils to get the Activity that starts the viewer.
     */
    protected void openImageViewer(Info info, Callback callback) {
        final ArrayList<Info> picInfos = new ArrayList<>();
        picInfos.add(info);
        final PhotoViewOptions photoViewOptions = new PhotoViewOptions.Builder()
                .callback(callback)
                .build();
        PhotoViewPagerManager.startView(StyleUtils.contextThemeWrapperToActivity(getContext()), picInfos, photoViewOptions);
    }

    protected abstract String getFullImageUrl();


    @Override
    public Observable<UploadProgress> getUploadObservable(@NonNull Context pContext) {
        Observable<UploadProgress> observable = null;
        // Without a store name, the upload fails at once with an error observable, and no
        // compression is attempted.
        if (TextUtils.isEmpty(getStoreName())) {
            observable = Observable.error(new RuntimeException("file name unset while upload image tile"));
        }
        else {
                // The compressed copy's path is the subclass folder, a separator and the subclass
                // file name, for example "/cache/img" + "/" + "a.jpg".
                String compressPath = getCompressImageFolder() + File.separator + getCompressImageFileName();
                File fCompress = new File(compressPath);
                // A copy left by an earlier attempt is reused: mFolderName is switched to the
                // compress folder and no new scaling is done.
                if(fCompress.exists()) {
                    //已经压缩过，直接走正常上传流程
                    mFolderName = getCompressImageFolder();
                    observable = super.getUploadObservable(pContext);
                }
                else {
                    //压缩，并上传
                    observable = getCompressAndUplaodObservable(compressPath, pContext) ;
                }
        }
        return observable;

    }

    /**
     * The inherited upload observable is built here but subscribed only after this step completes.
     * Its OnSubscribe therefore reads getPath() after mFolderName may have changed. If scaling
     * throws, the exception is only printed and the upload still proceeds with the unchanged
     * folder.
     */
    protected Observable<UploadProgress> getCompressAndUplaodObservable(@NonNull final String pCompressPath, @NonNull final Context pContext) {
        return Observable.create(new Observable.OnSubscribe<UploadProgress>() {
                    @Override
                    public void call(Subscriber<? super UploadProgress> subscriber) {
                        UploadProgress progress = new UploadProgress();
                        // This single item carries progress -1 and, unlike the base upload's first
                        // item, no data.
                        progress.setProgress(-1);
                        try{
                            // No scheduler is applied to this step, so scaling runs on whichever
                            // thread subscribes.
                            Utils.scaleImage(BaseIMImageTile.this.getContext(), getPath(), pCompressPath);
                            File fCompressResult = new File(pCompressPath);
                            if(fCompressResult.exists()){
                                mFolderName = getCompressImageFolder();
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        subscriber.onNext(progress);
                        subscriber.onCompleted();
                    }
                }
        ).concatWith(super.getUploadObservable(pContext));
    }

    protected abstract String getCompressImageFileName();

    protected abstract String getCompressImageFolder();

}
