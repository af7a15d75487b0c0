/*
 * Builds one DialogFragment of type T each time build is called.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.support.v4.app.DialogFragment;

/**
 * 弹窗的构造
 */
public interface IDialogBuilder<T extends DialogFragment> {

    T build();
}
