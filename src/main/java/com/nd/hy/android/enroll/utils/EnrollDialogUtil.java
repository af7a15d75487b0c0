/*
 * Shows a dialog fragment only when no fragment with the same tag is attached. The builder is
 * called only in that case, so no dialog is built when one is already showing.
 */
package com.nd.hy.android.enroll.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 显示弹窗：同一 tag 的弹窗已显示时不再显示
 */
public class EnrollDialogUtil {

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fragmentManager,
                                                                         IDialogBuilder<T> builder, String tag) {
        // Flushes queued transactions first, so a dialog shown just before this call is found by
        // its tag and not shown twice.
        fragmentManager.executePendingTransactions();
        DialogFragment shown = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        if (shown != null && shown.isAdded()) {
            return;
        }
        builder.build().show(fragmentManager, tag);
    }
}
