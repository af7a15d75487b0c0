/*
 * Base for Q&A fragments built around an RxPageDelegate. The delegate restores from the saved
 * bundle in onCreate, is started in onViewCreated, and gets this fragment as its Bundle callback,
 * whose call forwards to afterCreate. Its save and destroy hooks are tied to the fragment's.
 * bindLifecycle runs an observable on the io scheduler, delivers results on the main thread, and
 * binds it to the delegate's destroy.
 */
package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 问答片段基类：@Restore 字段取自参数
 */
public abstract class BaseFragment extends Fragment implements ICallback<Bundle> {

    private RxPageDelegate mDelegate;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = new RxPageDelegate(this, this);
        // Runs before any view exists, so whatever it restores is ready when the view callbacks
        // run.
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // The delegate is torn down before the superclass releases the view.
        mDelegate.onDestroy();
        super.onDestroyView();
    }

    protected View getViewWithoutButterKnife(int id) {
        // getView() is null before onCreateView returns and after the view is destroyed, and this
        // then throws.
        return getView().findViewById(id);
    }

    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(mDelegate.<T>bindUntilDestroy());
    }

    protected void showMessage(String message) {
        // The fragment may already be detached when a result arrives; the toast is skipped then.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
