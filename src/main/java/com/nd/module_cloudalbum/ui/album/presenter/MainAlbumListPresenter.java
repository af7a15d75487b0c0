/*
 * Presenter for the main album list and for album edits. loadAlbums starts a chain: an
 * OwnerAlbumsLoader observed by AlbumListSubscriber adds to albums, then calls loadGroupAlbums or
 * loadUserAlbums from its completion. Create, delete and rename each run a separate task with its
 * own subscriber. Every task runs on the IO scheduler, reports on the Android main thread, and
 * joins one CompositeSubscription that unsubscribeAll stops.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.ui.album.MainAlbumListContract;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public class MainAlbumListPresenter implements MainAlbumListContract {

    /**
     * 相册列表 Presenter 悬挂的 View 实例
     */
    MainAlbumListContract.AlbumActionListener view;

    /**
     * 当前已订阅的异步事件实例引用
     */
    private CompositeSubscription subscriptions;

    /**
     * Albums collected by AlbumListSubscriber during loadAlbums; cleared at the start of each
     * loadAlbums.
     */
    ArrayList<Album> albums = new ArrayList<>();

    /**
     * Set by UpdateAlbumOnSubscribe before the update request, and written back onto the album by
     * RenameSubscriber when the rename fails.
     */
    String oldTitle;//修改相册相册名用原始title

    ArrayList<Album> ownerAlbums = new ArrayList<>();

    ArrayList<Album> userAlbums  = new ArrayList<>();

    ArrayList<Album> groupAlbums = new ArrayList<>();

    /**
     * The step of the album load in flight: a new load stops it, so two loads never add into the
     * lists above together.
     */
    private Subscription load;

    /**
     * 构造方法
     *
     * @param view 悬挂的 View 组件对象
     */
    public MainAlbumListPresenter(MainAlbumListContract.AlbumActionListener view) {
        this.view = view;
        this.subscriptions = RxUtils.obtainCompositeSubscription(this.subscriptions);
    }

    public void loadAlbums() {
        view.showLoading();

        // The load in flight is stopped and the list cleared on the caller's thread before this
        // load starts, so results from an earlier load are not kept.
        RxUtils.unsubscribe(load);
        albums.clear();
        AlbumOwner owner = view.getOwner();

        // The owner is read once and handed to both the loader and AlbumListSubscriber, so the
        // later group-or-user decision uses the same owner as the load.
        Observable loader = Observable.create(new OwnerAlbumsLoader(this, owner));
        loader = loader.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        load = loader.subscribe(new AlbumListSubscriber(this, owner));
        subscriptions.add(load);
    }

    final void loadUserAlbums() {
        // userAlbums is cleared before the loader starts, and load now refers to this step, so a
        // later loadAlbums stops it.
        userAlbums.clear();

        Observable loader = Observable.create(new PilotAlbumLoader(this));
        loader = loader.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        load = loader.subscribe(new AlbumAppendSubscriber(this));
        this.subscriptions.add(load);
    }

    final void loadOwnerAlbums() {
        AlbumOwner owner = view.getOwner();
        ownerAlbums.clear();
        PilotAlbumPresenter presenter = new PilotAlbumPresenter(new PilotAlbumCallback(this, owner));
        // Wrapping the presenter's unsubscribe in a Subscription lets load and unsubscribeAll
        // cancel this step like the Rx-based ones.
        load = Subscriptions.create(presenter::unsubscribe);
        this.subscriptions.add(load);
        presenter.loadPilotAlbums(owner, null, userAlbums);
    }

    /**
     * 加载群组相册
     */
    final void loadGroupAlbums() {
        // groupAlbums is cleared before the loader starts; as with the user step, load is replaced
        // so a new loadAlbums stops this step.
        groupAlbums.clear();
        Observable loader = Observable.create(new CommonAlbumLoader(this));
        loader = loader.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        load = loader.subscribe(new MergedAlbumSubscriber(this));
        this.subscriptions.add(load);
    }

    public void createAlbum(String albumId) {
        // The creation task is not stored in load, so a new loadAlbums does not stop it; only
        // unsubscribeAll does.
        view.showLoading();
        Observable loader = Observable.create(new AlbumOnSubscribe(this, albumId));
        loader = loader.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Subscription s = loader.subscribe(new AddAlbumSubscriber(this));
        this.subscriptions.add(s);
    }

    public void deleteAlbum(String albumId) {
        // No loading indicator is shown here, unlike create and rename.
        Observable loader = Observable.create(new AlbumDeleter(this, albumId));
        loader = loader.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Subscription s = loader.subscribe(new DeleteAlbumSubscriber(this));
        this.subscriptions.add(s);
    }

    public void renameAlbum(Album album, String title, Image image) {
        // AlbumOnSubscribe-style task: UpdateAlbumOnSubscribe saves the old title, and
        // RenameSubscriber gets the same album so it can restore that title on failure.
        view.showLoading();
        Observable loader = Observable.create(new UpdateAlbumOnSubscribe(this, album, title, image));
        loader = loader.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Subscription s = loader.subscribe(new RenameSubscriber(this, album));
        this.subscriptions.add(s);
    }

    @Override
    public void unsubscribeAll() {
        RxUtils.unsubscribe((Subscription) subscriptions);
    }

}
