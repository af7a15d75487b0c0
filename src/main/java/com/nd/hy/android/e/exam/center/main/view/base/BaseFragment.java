/*
 * Base for exam center page fragments: a subclass gives a layout id, and the fragment inflates it
 * and forwards each lifecycle step (create, activity created, start, resume, save, destroy) to a
 * lazy page delegate built in onCreate. The delegate is handed this fragment as both its ICallback
 * and its IReadyCallback, so call and the onHandleReady methods are its way back in. call injects
 * the data layer through the exam center's AppComponent and then runs afterCreate. Subclasses use
 * findView, showMessage, getDataLayer and transformSchedulers once those steps have run.
 */
package com.nd.hy.android.e.exam.center.main.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.lazy.IReadyCallback;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.view.inject.component.AppComponent;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * An exam center page fragment: its layout and @Restore arguments; once the exam center is ready
 * it gets the data layer and runs its body (afterCreate).
 */
public abstract class BaseFragment extends Fragment implements ICallback<Bundle>, IReadyCallback {

    /**
     * Null until call runs the injection; getDataLayer returns this field as it stands at that
     * moment.
     */
    @Inject
    DataLayer mDataLayer;

    private RxPageDelegate mPageDelegate;
    private View mRootView;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built only here, so every later lifecycle forward relies on onCreate having run first.
        mPageDelegate = new LazyFragmentPageDelegate(this, this, "com.nd.elearning.exam-center");
        mPageDelegate.restore(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so findView can search this page's own layout; the view is not attached to the
        // container here, because the fragment manager adds it.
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
        // Injection comes before afterCreate so a subclass can use getDataLayer there;
        // AppComponent.Instance.init must have been called first, or get returns null and this
        // line throws.
        AppComponent.Instance.get().inject(this);
        afterCreate(savedInstanceState);
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        mPageDelegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPageDelegate.onResume();
    }

    @Override
    public void onHandleReadyStart() {
    }

    @Override
    public void onHandleReadyResume() {
        onReadyResume();
    }

    protected void onReadyResume() {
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
        // Needs onCreateView to have set mRootView; because of the unchecked cast, a wrong T fails
        // with ClassCastException where the result is used.
        return (T) mRootView.findViewById(id);
    }

    protected void showMessage(String message) {
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showMessage(int messageRes) {
        // getString needs an attached fragment, so the activity is checked before it; the string
        // overload checks again before the toast.
        if (getActivity() != null) {
            showMessage(getString(messageRes));
        }
    }

    protected DataLayer getDataLayer() {
        return mDataLayer;
    }

    /** Work on an io thread, results on the main thread, until this page is destroyed. */
    protected <T> Observable.Transformer<T, T> transformSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                // mPageDelegate is read when the transformer is applied, not when it is created,
                // so onCreate must have run by then.
                return source.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(mPageDelegate.<T>bindUntilDestroy());
            }
        };
    }
}
