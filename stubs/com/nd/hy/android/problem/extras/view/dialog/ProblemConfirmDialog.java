// Stand-in for the ND quiz-player library com.nd.hy.android.problem: a message dialog with an OK button (and a cancel button when asked).
package com.nd.hy.android.problem.extras.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProblemConfirmDialog extends DialogFragment {

    private String mContent;

    public static ProblemConfirmDialog newInstance(boolean showCancel, boolean cancelable) {
        ProblemConfirmDialog dialog = new ProblemConfirmDialog();
        Bundle args = new Bundle();
        args.putBoolean("showCancel", showCancel);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(mContent)
                .setPositiveButton(android.R.string.ok, null);
        if (getArguments().getBoolean("showCancel")) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        return builder.create();
    }
}
