/*
 * Debounces the user's search text and, once a non-empty query has settled, asks SearchPresenter
 * for matching favorites, which are shown in an embedded CollectionsListFragment. search() feeds a
 * PublishSubject, and the chain built in onViewCreated hands settled queries to performSearch
 * through SearchAction. performSearch shows the progress bar, hides the old list and calls the
 * presenter. The presenter answers through showResults or showError, which hide the progress bar
 * and either show the list with its new data or show the empty view. Views are assigned in
 * onViewCreated, so search must not run before it.
 */
package com.nd.module_collections.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.presenter.SearchPresenter;
import com.nd.module_collections.ui.presenter.impl.SearchPresenterImpl;
import com.nd.module_collections.ui.utils.ErrorDisplay;
import com.nd.module_collections.ui.utils.FavoriteManager;
import com.nd.sdp.android.common.res.CommonBaseFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 收藏搜索的Fragment
 */
public class CollectionsSearchFragment extends CommonBaseFragment implements SearchPresenter.SearchResultView {
    private static final String TAG = CollectionsSearchFragment.class.getSimpleName();

    private String q;
    public CollectionsListFragment fragmentCollectionsList;
    private SearchPresenter searchPresenter;
    private FrameLayout flContent;
    private ProgressBar pb;
    private View ll_search_empty;

    private final PublishSubject<String> searchSubject = PublishSubject.create();
    private Subscription searchSubscription;




    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a ContextThemeWrapper makes the layout resolve its attributes from
        // CollectionsModuleTheme. The root is kept as flContent so that search and performSearch
        // can show or hide the whole result area.
        return flContent =  (FrameLayout) LayoutInflater.from(new ContextThemeWrapper(inflater.getContext(), R.style.CollectionsModuleTheme))
                .inflate(R.layout.fragment_collectionssearch, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new list child is created each time the view is created; it only receives data through
        // setFavorites in showResults.
        fragmentCollectionsList = new CollectionsListFragment();

        searchPresenter = new SearchPresenterImpl(this);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        ll_search_empty = view.findViewById(R.id.ll_search_empty);

        // The result area starts hidden and only performSearch makes it visible.
        view.setVisibility(View.GONE);
        // replace removes whatever fragment is already in R.id.flContent, so a recreated view
        // holds only the new list child.
        getChildFragmentManager().beginTransaction().replace(R.id.flContent, fragmentCollectionsList).commit();

        // Only a non-empty query followed by 500 ms without newer input reaches performSearch. Debounce
        // emits on a background scheduler, so observeOn moves delivery back to the main thread,
        // where the views are touched.
        searchSubject.debounce(500, TimeUnit.MILLISECONDS)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return !TextUtils.isEmpty(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchAction(this), new SearchErrorAction(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onCompleted, later onNext calls on the subject are ignored, so search() emits
        // nothing once the fragment is destroyed.
        searchSubject.onCompleted();
        if (searchSubscription != null && !searchSubscription.isUnsubscribed())
            searchSubscription.unsubscribe();
        if (searchPresenter != null) {
            searchPresenter.destroy();
        }
    }

    public static CollectionsSearchFragment newInstance() {
        return new CollectionsSearchFragment();
    }

    /**
     * Any existing search subscription is cancelled first. An empty query hides the progress bar
     * and result area at once. It is still pushed into the subject so that it becomes the latest
     * value: typing "ab" and clearing it within 500 ms makes debounce emit "", which the filter
     * drops, so "ab" is never searched.
     */
    public void search(String q) {
        if (searchSubscription != null)
            searchSubscription.unsubscribe();
        if (TextUtils.isEmpty(q)) {
            pb.setVisibility(View.GONE);
            flContent.setVisibility(View.GONE);
            searchSubject.onNext(q);
            return;
        }
        searchSubject.onNext(q);
    }

    /**
     * Runs on the main thread because of observeOn. It shows the progress bar, reveals the result
     * area and hides the empty view before the presenter is called.
     */
    public void performSearch(String q) {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }

        pb.setVisibility(View.VISIBLE);
        flContent.setVisibility(View.VISIBLE);
        ll_search_empty.setVisibility(View.INVISIBLE);

        // The previous results are hidden so that they do not show while the new query loads.
        getChildFragmentManager().beginTransaction().hide(fragmentCollectionsList).commit();

        this.q = q;
        searchPresenter.search(this.q);
    }

    @Override
    public void showTip(@StringRes int tip) {
        //nothing
    }

    @Override
    public void showError(Throwable throwable) {
        // The list stays hidden from performSearch, so an error leaves only the empty view
        // visible.
        ErrorDisplay.show(getActivity(), throwable);

        pb.setVisibility(View.INVISIBLE);
        ll_search_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(@StringRes int id) {
        Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFavoriteSelected(Favorite favorite) {
        //nothing
    }

    @Override
    public void showResults(List<Favorite> favorites) {
        pb.setVisibility(View.INVISIBLE);
        // A null or empty result shows the empty view and returns before the list is shown, so the
        // list child stays hidden.
        if(favorites==null || favorites.size() <= 0) {
            ll_search_empty.setVisibility(View.VISIBLE);
            return;
        }else{
            ll_search_empty.setVisibility(View.INVISIBLE);
        }
        // The list is shown only when there is at least one favorite, and it then receives the new
        // data.
        getChildFragmentManager().beginTransaction().show(fragmentCollectionsList).commit();
        fragmentCollectionsList.setFavorites(favorites);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG,"data="+data+"  requestCode="+requestCode+"   resultCode="+resultCode);
        // Results are forwarded only while the list child is attached; otherwise they are dropped.
        if(fragmentCollectionsList == null || !fragmentCollectionsList.isAdded()){
            return;
        }

        // The returned "favorite" extra is written to the shared FavoriteManager before the list
        // child handles the same result.
        if(data != null){
            Favorite favorite = data.getParcelableExtra("favorite");
            FavoriteManager.getInstance().update(favorite);
        }

        fragmentCollectionsList.onActivityResult(requestCode, resultCode, data);
    }
}
