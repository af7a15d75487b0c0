/*
 * Base for enroll fragments that inflates a layout chosen by the subclass and routes setup through
 * a page delegate from EnrollLaunchUtil. The delegate is made and restored in onCreate, started in
 * onViewCreated and stopped before the view is torn down. Subclass setup in afterCreate is reached
 * only through call.
 */
package com.nd.hy.android.enroll.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.enroll.utils.EnrollLaunchUtil;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * 报名片段基类：报名组件就绪后运行页面，并接收总线事件
 */
public abstract class BaseEnrollFragment extends Fragment implements ICallback<Bundle> {

    private RxPageDelegate mDelegate;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = EnrollLaunchUtil.getLazyFragmentPageDelegate(this, this);
        mDelegate.restore(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void call(Bundle savedInstanceState) {
        afterCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        mDelegate.onDestroy();
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewCall(int id) {
        // getView() is null before onCreateView and after onDestroyView, so calls outside that
        // window throw NullPointerException. The cast is unchecked, so a wrong T fails at the
        // caller's assignment.
        return (T) getView().findViewById(id);
    }
}
