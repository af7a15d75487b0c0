/*
 * Builds a two-button alert dialog from string resource ids stored by the setters. The left button
 * always shows the cancel string and calls OnLeftClickListener. The right button shows mRightBtn,
 * which defaults to the confirm string, and calls OnRightClickListener. The setters must run
 * before the dialog is created, because onCreateDialog reads the fields only once.
 */
package com.nd.hy.android.enroll.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.hy.android.enroll.R;

/**
 * 确认框：标题、内容，左键取消、右键确认
 */
public class EnrollConfirmDlg extends DialogFragment {

    public static final String TAG = "EnrollConfirmDlg";

    public interface OnBtnClickListener {
        void OnSingleClickListener();

        void OnLeftClickListener();

        void OnRightClickListener();
    }

    /**
     * Title and message resource ids. They stay 0 unless setTitle or setContent is called.
     */
    private int mTitle;
    private int mContent;
    private int mRightBtn = R.string.e_enroll_makesure;
    /**
     * Kept only in memory. Nothing here writes it to the fragment's arguments or saved state.
     */
    private OnBtnClickListener mListener;

    public void setTitle(int title) {
        mTitle = title;
    }

    public void setContent(int content) {
        mContent = content;
    }

    public void setRightBtn(int rightBtn) {
        mRightBtn = rightBtn;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setMessage(mContent)
                .setNegativeButton(R.string.e_enroll_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, a click just closes the dialog.
                        if (mListener != null) {
                            mListener.OnLeftClickListener();
                        }
                    }
                })
                .setPositiveButton(mRightBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.OnRightClickListener();
                        }
                    }
                })
                .create();
    }
}
