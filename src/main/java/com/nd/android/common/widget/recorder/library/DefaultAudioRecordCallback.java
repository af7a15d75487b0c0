/*
 * Drives a popup shown over a dialog while audio is recorded. startRecord inflates the layout,
 * keeps its five child views in fields and shows the popup centred on the dialog's window.
 * normalRecord and tryToCancelRecord swap which pair of views is visible, and updateVolumeView and
 * updateTime refresh the level image and the countdown. Every update does nothing while mPopup is
 * null, which is the case before startRecord and after any of the three ending callbacks has
 * dismissed it. recordTooLong always shows a toast, and recordError shows one unless the take was
 * cancelled.
 */
package com.nd.android.common.widget.recorder.library;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

/**
 * Shows a recording in a popup over the dialog: the volume, the seconds left in the last ten, and
 * whether releasing keeps or cancels it; tells of short and failed recordings.
 */
public class DefaultAudioRecordCallback implements IAudioRecordCallback {

    /**
     * Seven level images, lowest first. updateVolumeView maps a 0..1 volume onto an index into
     * this array, so adding or removing drawables changes the scale without touching the mapping
     * code.
     */
    private static final int[] VOLUMES = {R.drawable.audio_record_volume_1, R.drawable.audio_record_volume_2,
            R.drawable.audio_record_volume_3, R.drawable.audio_record_volume_4, R.drawable.audio_record_volume_5,
            R.drawable.audio_record_volume_6, R.drawable.audio_record_volume_7};

    /**
     * The dialog's decor view anchors the popup, and the dialog's context inflates the layout and
     * shows the toasts.
     */
    private final Dialog mDialog;
    private final Context mContext;
    /**
     * Non-null only between startRecord and dismiss. Every update method tests it, so it also
     * serves as the flag that a recording is on screen.
     */
    private PopupWindow mPopup;
    private ImageView mVolumeView;
    private ImageView mCancelView;
    private TextView mRemaining;
    private TextView mMoveHint;
    private TextView mReleaseHint;

    public DefaultAudioRecordCallback(Dialog dialog) {
        mDialog = dialog;
        mContext = dialog.getContext();
    }

    @Override
    public void startRecord() {
        // A null parent is passed because the PopupWindow, not a view group, hosts the layout. The
        // views found below are reused by every later update.
        View view = LayoutInflater.from(mContext).inflate(R.layout.audio_record_popup, null);
        mVolumeView = (ImageView) view.findViewById(R.id.volume_view);
        mCancelView = (ImageView) view.findViewById(R.id.ivCancel);
        mRemaining = (TextView) view.findViewById(R.id.tvRemaining);
        mMoveHint = (TextView) view.findViewById(R.id.tvMoveFingerHint);
        mReleaseHint = (TextView) view.findViewById(R.id.tvReleaseHint);
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity.CENTER with zero offsets centres the popup in the dialog's window.
        mPopup.showAtLocation(mDialog.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The popup starts in the keep-on-release state, so the volume image and the move-finger
        // hint are visible from the start.
        normalRecord();
    }

    @Override
    public void normalRecord() {
        if (mPopup != null) {
            mVolumeView.setVisibility(View.VISIBLE);
            mMoveHint.setVisibility(View.VISIBLE);
            mCancelView.setVisibility(View.GONE);
            mReleaseHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void tryToCancelRecord() {
        if (mPopup != null) {
            mVolumeView.setVisibility(View.GONE);
            mMoveHint.setVisibility(View.GONE);
            mCancelView.setVisibility(View.VISIBLE);
            mReleaseHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateVolumeView(double volume) {
        if (mPopup != null) {
            // Scales the 0..1 volume to seven steps and clamps the result. A volume of 0.5 gives
            // 3.5, which the cast makes level 3. A volume of 1.0 gives 7, which is clamped to 6. A
            // negative volume clamps to 0.
            int level = (int) Math.max(0, Math.min(VOLUMES.length - 1, volume * VOLUMES.length));
            mVolumeView.setImageResource(VOLUMES[level]);
        }
    }

    @Override
    public void updateTime(long seconds, long limit) {
        if (mPopup != null) {
            // Seconds still allowed. With limit 60 and seconds 52 this is 8, so the countdown is
            // shown. At seconds 49 it is 11, and the text is set but hidden.
            long left = limit - seconds;
            mRemaining.setVisibility(left <= 10 ? View.VISIBLE : View.GONE);
            mRemaining.setText(String.valueOf(left));
        }
    }

    @Override
    public void recordSuccess(String recordPath) {
        dismiss();
    }

    @Override
    public void recordTooLong(String recordPath, TimeoutException exception) {
        dismiss();
        Toast.makeText(mContext, R.string.audio_record_too_long, Toast.LENGTH_SHORT).show();
    }

    /** A cancelled take ends silently, a short or failed one with a word why. */
    @Override
    public void recordError(Throwable t) {
        // Dismissing first closes the popup even when no toast follows.
        dismiss();
        if (!(t instanceof CancellationException)) {
            Toast.makeText(mContext, t instanceof AudioRecordManager.RecordTooShortException
                    ? R.string.audio_record_too_short : R.string.audio_record_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clearing mPopup after dismissing means a second ending callback does nothing and later
     * updates stop touching the detached views.
     */
    private void dismiss() {
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
    }
}
