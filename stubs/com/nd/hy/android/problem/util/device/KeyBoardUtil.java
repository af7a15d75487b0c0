// Stand-in for the ND quiz-player library com.nd.hy.android.problem: hides the soft keyboard.
package com.nd.hy.android.problem.util.device;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyBoardUtil {

    private KeyBoardUtil() {
    }

    public static void hideSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
