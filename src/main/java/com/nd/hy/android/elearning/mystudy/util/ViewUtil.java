/*
 * Holds view helpers: the visible window height, compact text for floats, and a way to show a
 * dialog fragment that avoids duplicates and tolerates state loss.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.nd.hy.android.commons.util.Ln;

public class ViewUtil {

    /**
     * 获取真正的屏幕高度 虚拟按键屏幕兼容方法
     */
    public static int getRealDisplayHeight(Window window){
        // The window's visible display frame leaves out the areas that system decorations cover,
        // so this height can be less than the full screen.
        Rect rec = new Rect();

        window.getDecorView().getWindowVisibleDisplayFrame(rec);

        return  rec.height();
    }

    /**
     * Whole values print without a fraction; others round to one decimal, so 2.46 gives "2.5" and
     * 2.96 gives "3.0".
     */
    public static String getFloatString(float value){
        int iValue = (int) value;
        return value == iValue ? String.valueOf(iValue) : String.valueOf(Math.round(value *10) / 10.0);
    }

    /**
     * Same as above but to two decimals, so 3.14159 gives "3.14".
     */
    public static String getFloatString2(float value){
        int iValue = (int) value;
        return value == iValue ? String.valueOf(iValue) : String.valueOf(Math.round(value *100) / 100.0);
    }


    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fragmentManager,
                                                                         IDialogBuilder<T> dialogBuilder,
                                                                         String tag) {
        // Flushes pending transactions so that a dialog added by an earlier call can be found by
        // its tag.
        fragmentManager.executePendingTransactions();
        // The tag must only ever name a dialog of type T, or this cast fails.
        T dialog = (T) fragmentManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = dialogBuilder.build();
        } else {
            if (dialog.isVisible()) {
                return;
            }
        }

        // A dialog that is added but not visible is dismissed and replaced with a fresh one, since
        // a fragment that is already added cannot be added again.
        if (dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
            dialog = dialogBuilder.build();
        }

        try {
            FragmentTransaction ft  = fragmentManager.beginTransaction();
            ft.add(dialog, tag);
            // Allowing state loss lets the commit go ahead after the host has saved its state; any
            // other failure is only logged.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    /**
     * Called only when a new dialog is needed, so it should return a fresh, unadded instance.
     */
    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }
}
