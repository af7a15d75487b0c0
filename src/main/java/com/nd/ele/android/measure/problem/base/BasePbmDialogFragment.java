/*
 * Base for dialog fragments that inflate a layout without a title bar and run their setup through
 * an RxPageDelegate. The delegate is created and restored in onCreate, fed the saved state again
 * in onActivityCreated, writes into outState, and is destroyed before the fragment. Setup reaches
 * subclasses through call and then afterCreate.
 */
package com.nd.ele.android.measure.problem.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * A dialog of the answering pages: its layout, its @Restore arguments, then its body (afterCreate).
 */
public abstract class BasePbmDialogFragment extends DialogFragment implements ICallback<Bundle> {

    private RxPageDelegate mPageDelegate;
    private View mRootView;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment is passed as both the page and the callback whose call runs afterCreate.
        mPageDelegate = new RxPageDelegate(this, this);
        mPageDelegate.restore(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // getDialog is null when the fragment is embedded rather than shown as a dialog, so
            // the title is removed only when there is one.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPageDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void call(Bundle savedInstanceState) {
        afterCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPageDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        mPageDelegate.onDestroy();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Valid only after onCreateView has set the root view; the cast is unchecked, so a wrong
        // target type fails where the result is used.
        return (T) mRootView.findViewById(id);
    }

    protected void showMessage(String message) {
        // Dropped silently when the fragment is detached or there is no text.
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
