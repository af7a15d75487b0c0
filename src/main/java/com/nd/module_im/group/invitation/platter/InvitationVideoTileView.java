/*
 * Shows a video tile's preview image in an invitation platter: the local thumbnail if it exists on
 * disk, otherwise a default drawable while the thumbnail is downloaded. Unlike the image tile,
 * there is no fallback to the raw file. When the download completes, displayThumb runs again to
 * pick up the saved file; an error restores the default drawable. Clicks on the thumbnail and on
 * the mask overlay are both forwarded to the tile.
 */
package com.nd.module_im.group.invitation.platter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.group.invitation.InvitationImageLoaderUtils;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.DefaultVideoTileView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitationVideoTileView extends DefaultVideoTileView implements View.OnClickListener {

    public InvitationVideoTileView(Context context) {
        super(context);
    }

    /**
     * Casts the inherited tile field, so this view must be bound to an InvitationVideoTile before
     * initData or the download callbacks run.
     */
    private InvitationVideoTile getTile() {
        return (InvitationVideoTile) mTile;
    }

    @Override
    public void initData() {
        super.initData();
        // Editability is read from the bound tile rather than fixed by the view.
        setEditable(getTile().isEditable());
        if (!displayThumb()) {
            //默认缩略图
            mThumb.setImageResource(R.drawable.editwidget_thumb_image_default);
            //下载缩略图
            downloadThumb();
        }
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        // Listeners go on the thumbnail and mask children, and both route to the same onClick, so
        // a tap on either reaches the tile.
        mThumb.setOnClickListener(this);
        mMask.setOnClickListener(this);
    }

    /**
     * True only when the thumb file object exists, has a non-empty path and the file is on disk.
     * The path is wrapped in the image loader's file scheme for display.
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
     * Skipped when there is no thumb file object. Otherwise the preview download runs on the IO
     * scheduler and its callbacks arrive on the main thread, where mThumb may be changed.
     */
    private void downloadThumb() {
        if (getTile().getThumbFile() != null) {
            getTile().getPreviewDownloadObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DownloadProgress>() {
                        // After the download finishes, displayThumb checks the disk again; if the
                        // file is still missing, the default drawable stays.
                        @Override
                        public void onCompleted() {
                            Log.e("platter", "video onThumbDownloadCompleted");
                            displayThumb();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("platter", "down thumb:" + getTile().getThumbFile().getDentryID() + " Error:" + e.getMessage());
                            mThumb.setImageResource(R.drawable.editwidget_thumb_image_default);
                        }

                        // Progress values are not used.
                        @Override
                        public void onNext(DownloadProgress downloadProgress) {

                        }
                    });
        }
    }

    /**
     * Passes the clicked child view itself to the tile, and expects mTile to be bound before any
     * click arrives.
     */
    @Override
    public void onClick(View v) {
        mTile.onClick(v);
    }

}
