/*
 * Shows a tile's thumbnail with a centred progress label and a corner remove button, stacked in
 * that order so the button is on top. setTile links the tile and the view in both directions, then
 * fills and wires the view. Upload events drive the label, and thumbnail uploads go through the
 * same methods; thumbnail download events are ignored.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovable;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

/**
 * A tile's thumbnail with a remove button (shown while editable) and the progress of its transfers.
 */
public class DefaultImageTileView extends BaseIMImageTileView {
    /**
     * Null after destory, so the remove button then does nothing.
     */
    protected BaseTile mTile;
    protected Button mRemove;
    protected TextView mProgress;

    public DefaultImageTileView(Context context) {
        super(context);
        mThumb = new ImageView(context);
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first, so it lies beneath the label and the button.
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgress = new TextView(context);
        mProgress.setTextColor(Color.WHITE);
        mProgress.setBackgroundColor(0x99000000);
        // Hidden until an upload event calls showProgress.
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRemove = new Button(context);
        mRemove.setText("×");
        addView(mRemove, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    /** Shows the tile: binds both ways, then fills the view and sets its listeners. */
    public void setTile(BaseTile pTile) {
        mTile = pTile;
        // The tile is given its view before initData and initEvent run, so overrides of those can
        // rely on that link.
        pTile.setView(this);
        initData();
        initEvent();
    }

    public void initData() {
    }

    protected void initEvent() {
        mRemove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only removable tiles react, and the null left by destory also fails this check.
                if (mTile instanceof ITileRemovable) {
                    ((ITileRemovable) mTile).onRemoved(v);
                }
            }
        });
    }

    public void setEditable(boolean bEditable) {
        mRemove.setVisibility(bEditable ? VISIBLE : GONE);
    }

    private void showProgress(String pText) {
        mProgress.setText(pText);
        // A null text hides the label; any other text, even an empty one, shows it.
        mProgress.setVisibility(pText == null ? GONE : VISIBLE);
    }

    @Override
    public void destory() {
        mTile = null;
    }

    @Override
    public void onUploadStart() {
        showProgress("0%");
    }

    @Override
    public void onUploadProgress(int pProgress) {
        // Negative progress shows as 0%: -1 gives "0%" and 42 gives "42%". There is no upper
        // clamp.
        showProgress(pProgress < 0 ? "0%" : pProgress + "%");
    }

    @Override
    public void onUploadCompleted() {
        showProgress(null);
    }

    @Override
    public void onUploadError(Throwable pThrowable) {
        // The label stays visible with this mark until the next upload event.
        showProgress("!");
    }

    @Override
    public void onThumbDownloadStart() {
    }

    @Override
    public void onThumbDownloadProgress(int pProgress) {
    }

    @Override
    public void onThumbDownloadCompleted() {
    }

    @Override
    public void onThumbDownloadError(Throwable pThrowable) {
    }

    @Override
    public void onThumbUploadStart() {
        onUploadStart();
    }

    @Override
    public void onThumbUploadProgress(int pProgress) {
        onUploadProgress(pProgress);
    }

    @Override
    public void onThumbUploadCompleted() {
        onUploadCompleted();
    }

    @Override
    public void onThumbUploadError(Throwable pThrowable) {
        onUploadError(pThrowable);
    }
}
