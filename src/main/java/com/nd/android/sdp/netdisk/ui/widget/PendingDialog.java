/*
 * Modal progress dialog fragment that shows an indeterminate spinner titled with a hint text.
 * newInstance stores the hint in the arguments, onCreate reads it back, and onCreateDialog builds
 * a non-cancelable themed dialog around it.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.netdisk.R;

public class PendingDialog extends DialogFragment {

    public static final String KEY_HINT = "key_hint";

    /**
     * Stays empty until onCreate copies the hint from the arguments, and stays empty if the
     * fragment was created without arguments.
     */
    private String mHint = "";

    public static PendingDialog newInstance(String hint) {

        assert hint != null;

        PendingDialog dialog = new PendingDialog();

        Bundle args = new Bundle();
        args.putString(KEY_HINT, hint);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (null != getArguments()) {
            mHint = getArguments().getString(KEY_HINT);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final ContextThemeWrapper themedContext = new ContextThemeWrapper(getActivity(), R.style.NetDiskModuleTheme);

        // cancelable(false) blocks back presses and outside taps, so the caller must dismiss this
        // fragment itself. progress(true, 0) selects the indeterminate style.
        return new MaterialDialog.Builder(themedContext).title(mHint).cancelable(false).progress(true, 0).show();

    }
}
