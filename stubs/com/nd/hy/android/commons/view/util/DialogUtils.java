// Stand-in for the ND library com.nd.hy.android.commons: shows a dialog fragment once per tag.
package com.nd.hy.android.commons.view.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public final class DialogUtils {

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    private DialogUtils() {
    }

    /** Builds and shows the dialog unless one with this tag is showing or the state is saved. */
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder, String tag) {
        if (fm == null || fm.isStateSaved() || fm.findFragmentByTag(tag) != null) {
            return;
        }
        builder.build().show(fm, tag);
    }
}
