/*
 * Shows an image tile's preview in an invitation platter. It tries a local thumbnail first, then
 * the local full image, and only when neither file is on disk shows a default drawable and
 * downloads the thumbnail. initData runs this fallback chain after taking editability from the
 * tile. The download callback calls displayThumb again on completion so the saved file is picked
 * up, or restores the default drawable on error. Clicks on the whole view are forwarded to the
 * tile.
 */
package com.nd.module_im.group.invitation.platter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.group.invitation.InvitationImageLoaderUtils;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.DefaultImageTileView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitationImageTileView extends DefaultImageTileView implements View.OnClickListener {

    public InvitationImageTileView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initData() {
        super.initData();
        // Editability comes from the bound tile, so the same view class serves both read-only and
        // editable invitation images.
        setEditable(getTile().isEditable());
        // Short-circuit order matters here. The raw image is tried only when no thumbnail file
        // exists, and the download starts only when both checks fail. Each check that succeeds has
        // already started loading its image into mThumb.
        if (!displayThumb() && !displayRaw()) {
            mThumb.setImageResource(R.drawable.editwidget_thumb_image_default);
            downloadThumb();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        this.setOnClickListener(this);
    }

    /**
     * Casts the inherited tile field, so the view must be bound to an InvitationImageTile before
     * any of the helpers below run.
     */
    private InvitationImageTile getTile() {
        return (InvitationImageTile) mTile;
    }

    /**
     * Returns true only when the thumb file object is present, its path is non-empty and that path
     * exists on disk. The absolute path is wrapped in the image loader's file scheme before
     * display.
     */
    private boolean displayThumb() {
        if (getTile().getThumbFile() != null && !TextUtils.isEmpty(getTile().getThumbFile().getPath())) {
            File file = new File(getTile().getThumbFile().getPath());
            if (file.exists()) {
                String uri = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
                InvitationImageLoaderUtils.displayPictureFile(uri, mThumb, null);
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as displayThumb, but against the tile's own path, so the full-size local image
     * stands in when no thumbnail file is available.
     */
    private boolean displayRaw() {
        if (!TextUtils.isEmpty(getTile().getPath())) {
            File file = new File(getTile().getPath());
            if (file.exists()) {
                String uri = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
                InvitationImageLoaderUtils.displayPictureFile(uri, mThumb, null);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the tile has no thumb file object, which leaves the default drawable set
     * by initData in place.
     */
    private void downloadThumb() {
        if (getTile().getThumbFile() != null) {
            //下载缩略图
            getTile().getPreviewDownloadObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DownloadProgress>() {
                        // Completion is treated as the thumbnail file now being written, so
                        // displayThumb re-reads it. If the file is still absent, the default
                        // drawable stays.
                        @Override
                        public void onCompleted() {
                            displayThumb();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("platter", "down image thumb:" + getTile().getThumbFile().getDentryID() + " Error:" + e.getMessage());
                            mThumb.setImageResource(R.drawable.editwidget_thumb_image_default);
                        }

                        // Progress updates are ignored; only the final outcome changes the view.
                        @Override
                        public void onNext(DownloadProgress downloadProgress) {

                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Skips the click when no tile is bound; the tile receives this whole view as the click
        // source.
        if (mTile != null) {
            mTile.onClick(this);
        }
    }
}
