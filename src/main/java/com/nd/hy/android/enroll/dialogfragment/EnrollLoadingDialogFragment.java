/*
 * Shows a progress dialog with the submitting message that the user cannot dismiss.
 */
package com.nd.hy.android.enroll.dialogfragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.hy.android.enroll.R;

/**
 * 提交中
 */
public class EnrollLoadingDialogFragment extends DialogFragment {

    public static final String TAG = "EnrollLoadingDialogFragment";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.e_enroll_submitting));
        // Set on the fragment, so neither back press nor an outside touch closes the dialog.
        setCancelable(false);
        return dialog;
    }
}
