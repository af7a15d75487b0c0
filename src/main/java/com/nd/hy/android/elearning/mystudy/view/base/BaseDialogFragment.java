/*
 * Base for my-study dialogs. It asks the shared component to inject it in onCreate, after the
 * superclass onCreate has run.
 */
package com.nd.hy.android.elearning.mystudy.view.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyManagerComponent;

/**
 * 我的学习弹窗基类
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EleMyStudyManagerComponent.Instance.get().inject(this);
    }
}
