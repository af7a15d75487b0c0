/*
 * Shows the users who liked a photo in a paged list. onCreate reads the owner and photo id from
 * the intent and asks AdmirerListPresenter for page 0. The adapter calls onLoadMore to request
 * each further page. Every result reaches showPraise, where UserListLoader turns it into User
 * objects on an IO thread; they are then appended on the main thread and the adapter is given the
 * reported total through onPageLoaded.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.ui.adapter.AllAdimirersListAdapter;
import com.nd.module_cloudalbum.ui.album.PraiseContract;
import com.nd.module_cloudalbum.ui.album.presenter.AdmirerListPresenter;
import com.nd.module_cloudalbum.ui.util.ToastUtil;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** Everyone who liked a photo, 20 to a page; a tap opens the user's card. */
public class CloudalbumAllAdmirersListActivity extends AppCompatActivity implements PraiseContract.PraiseView, AllAdimirersListAdapter.OnLoadMoreListener {

    private final List<User> users = new ArrayList<>();
    private AllAdimirersListAdapter adapter;
    private AdmirerListPresenter presenter;
    private AlbumOwner owner;
    private String photoId;
    /**
     * This is a zero-based page index that starts at the int default 0 and grows by one per
     * load-more request.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_list);
        owner = AlbumOwner.build(getIntent().getStringExtra("cloudalbum_key_owner_uri"), getIntent().getStringExtra("cloudalbum_key_owner_type"));
        photoId = getIntent().getStringExtra("photo_id");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.cloudalbum_all_admirers);
        setSupportActionBar(toolbar);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same users list, so the additions in showPraise reach it without
        // handing the list over again. 20 is the page size given to the adapter.
        adapter = new AllAdimirersListAdapter(this, users, 20, this);
        recyclerView.setAdapter(adapter);
        presenter = new AdmirerListPresenter(this);
        presenter.loadPraises(photoId, page);
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        // The counter is advanced before the request, so the presenter receives the next index,
        // e.g. 0 on create, then 1, then 2.
        page++;
        presenter.loadPraises(photoId, page);
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return owner;
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showPraise(final ResultGetPraise praise) {
        // The conversion runs on Schedulers.io and the result is delivered on the main thread,
        // because the callback changes the users list and the adapter.
        Observable.create(new UserListLoader(this, praise))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object loaded) {
                        // The loaded value is cast unchecked to List<User>, and pages are appended
                        // in the order their results arrive.
                        users.addAll((List<User>) loaded);
                        adapter.onPageLoaded(praise.getTotal());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released along with the activity.
        presenter.destroy();
    }
}
