/*
 * Base for my-study fragments. onCreate injects mClientApi, onCreateView inflates the subclass
 * layout, onViewCreated registers with the event bus and then calls afterCreate, and onDestroyView
 * unregisters before the view is torn down. Subclasses supply getLayoutId and afterCreate, and can
 * show short Snackbar messages.
 */
package com.nd.hy.android.elearning.mystudy.view.base;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyManagerComponent;

import javax.inject.Inject;

/**
 * 我的学习片段基类：注入接口，布局、事件总线与提示
 */
public abstract class BaseFragment extends Fragment {

    @Inject
    ClientApi mClientApi;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EleMyStudyManagerComponent.Instance.get().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with the unregister in onDestroyView, so each created view holds
        // one registration and releases it when the view goes.
        EventBus.registerAnnotatedReceiver(this);
        afterCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroyView();
    }

    protected View findViewCall(int id) {
        // getView is null before onCreateView and after onDestroyView, so calling this then
        // throws.
        return getView().findViewById(id);
    }

    protected void showSnackBar(Throwable throwable) {
        // Uses the exception's message, which can be null; the overload below then shows nothing.
        showSnackBar(throwable.getMessage());
    }

    protected void showSnackBar(String message) {
        // Does nothing when there is no view or no message, so calling it from a late callback
        // after the view is gone does not crash.
        if (getView() != null && message != null) {
            Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
        }
    }
}
