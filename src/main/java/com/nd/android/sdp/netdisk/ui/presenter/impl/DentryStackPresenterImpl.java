/*
 * Drives a folder browser that keeps the path of opened dentries on a stack and caches each opened
 * dentry's sorted children. A load fetches the dentry's info and then its children on the IO
 * scheduler, delivers on the main thread, and lets an Action1 record the result before the view is
 * updated; a new load cancels the previous one. back pops the stack and reuses the new top's
 * cached children, reloading that dentry when nothing is cached. createDentry runs a separate
 * subscription that release also cancels.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.content.Context;
import android.util.Pair;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.ComponentHolder;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;
import com.nd.android.sdp.netdisk.ui.operator.DentryNameSyncOperator;
import com.nd.android.sdp.netdisk.ui.operator.SortOperator;
import com.nd.android.sdp.netdisk.ui.presenter.DentryStackPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DentryStackPresenterImpl implements DentryStackPresenter {

	@Inject
	NetDiskManager netDiskManager;

	/**
	 * 接口
	 */
	final DentryStackPresenter.DentryStackView view;

	/**
	 * Only one load runs at a time: loadChildren unsubscribes the previous load before starting
	 * another.
	 */
	private Subscription loadSubscription;

	private Subscription createSubscription;

	/**
	 * The top of the stack is the dentry being shown and the first pushed entry sits at the
	 * bottom, so a size of 1 means the root is shown.
	 */
	private Stack<NetDiskDentry> dentryStack;

	/**
	 * Keyed by dentry, so lookups depend on NetDiskDentry equality; StackPushAction adds entries
	 * and back removes the entry of the dentry it leaves.
	 */
	HashMap<NetDiskDentry, List<NetDiskDentry>> childrenCache = new HashMap<NetDiskDentry, List<NetDiskDentry>>();

	NetDiskDentry currentDentry;

	public DentryStackPresenterImpl(DentryStackPresenter.DentryStackView view) {

		this.view = view;
		ComponentHolder.INSTANCE.getComponent().inject(this);
		dentryStack = new Stack<>();
	}

	@Override
	public void setDentryStack(Stack<NetDiskDentry> dentryStack) {

		if (dentryStack != null) {
			this.dentryStack = dentryStack;
		}
	}

	@Override
	public void setCurrentDentry(NetDiskDentry currentDentry) {

		if (currentDentry != null) {
			this.currentDentry = currentDentry;
		}

	}

	@Override
	public void loadRoot() {

		loadChildren(null, new StackPushAction());
	}

	/**
	 * 加载dentry的完整信息，以及该Dentry底下所有内容。
	 *
	 * 该方法会异步获取dentry信息以及该dentry底下的所有内容。首先获取dentry信息，然后查询该dentry底下的内容。
	 *
	 * @param dentry 需要获取信息的dentry。
	 * @param action 获取到结果后的处理
	 */
	private void loadChildren(NetDiskDentry dentry, Action1<Pair<NetDiskDentry, List<NetDiskDentry>>> action) {

		view.setLoading(true);

		if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
			loadSubscription.unsubscribe();
		}

		// doOnNext runs the given action before ShowDentriesAction sees the same pair, so the
		// stack and cache are updated first; concatMap keeps the children load after the info
		// load.
		loadSubscription = dentryObservable(dentry).concatMap(new LoadChildrenFunc(this)).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).doOnNext(action).subscribe(new ShowDentriesAction(this),
						new DentryLoadErrorAction(this), new DentryLoadCompleteAction(this));
	}

	@Override
	public void openDentry(NetDiskDentry dentry) {

		loadChildren(dentry, new StackPushAction());
	}

	@Override
	public void reload() {

		// Reloads the top dentry without pushing it again; peek throws EmptyStackException if
		// nothing has been loaded yet.
		loadChildren(dentryStack.peek(), new RefreshCacheAction(this));
	}

	@Override
	public boolean back() {

		// The bottom entry is never popped, so at the root back returns false and changes nothing.
		if (dentryStack.size() <= 1) {
			return false;
		}

		NetDiskDentry dentry = dentryStack.pop();
		childrenCache.remove(dentry);
		NetDiskDentry parent = dentryStack.peek();
		List<NetDiskDentry> dentries = childrenCache.get(parent);
		if (dentries != null) {
			view.setDentries(dentries);
		} else {
			// With no cached children the parent is popped too, because openDentry pushes it again
			// once its load arrives. For example, [root, A, B] becomes [root] here and [root, A]
			// after the reload.
			dentryStack.pop();
			openDentry(parent);
		}
		return true;
	}

	@Override
	public void release() {

		if (loadSubscription != null) {
			if (!loadSubscription.isUnsubscribed()) {
				loadSubscription.unsubscribe();
			}
		}

		if (createSubscription != null) {
			if (!createSubscription.isUnsubscribed()) {
				createSubscription.unsubscribe();
			}
		}
	}

	@Override
	public String getTitle(Context context) {

		// At the root the title is the localized root folder name; otherwise it is the top
		// dentry's getOtherName value.
		return dentryStack.size() == 1 ? context.getString(R.string.netdisk_root_dir)
				: dentryStack.peek().getOtherName();
	}

	@Override
	public void createDentry(String name, String dentryId, NetDiskDentry parent) {

		view.showCreateProgress();
		// Creation runs on the IO scheduler and callbacks arrive on the main thread. The lifted
		// DentryNameSyncOperator sits between the creation and the hop to the main thread.
		createSubscription = Observable.create(new NewDentryOnSubscribe(this, name, dentryId, parent))
				.lift(new DentryNameSyncOperator()).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io()).subscribe(new DentryCreatedAction(this), new CreateErrorAction(this),
						new CreateCompleteAction(this));
	}

	@Override
	public Stack<NetDiskDentry> getDentryStack() {
		return dentryStack;
	}

	private class StackPushAction implements Action1<Pair<NetDiskDentry, List<NetDiskDentry>>> {

		@Override
		public void call(Pair<NetDiskDentry, List<NetDiskDentry>> netDiskDentryListPair) {

			record(netDiskDentryListPair);
		}

		public void record(Pair<NetDiskDentry, List<NetDiskDentry>> netDiskDentryListPair) {
			// The pushed dentry and its cache key are the same first element, so back and reload
			// find the children under that object.
			dentryStack.push(netDiskDentryListPair.first);
			childrenCache.put(netDiskDentryListPair.first, netDiskDentryListPair.second);
		}
	}

	private Observable<NetDiskDentry> dentryObservable(NetDiskDentry dentry) {

		return Observable.create(new DentryInfoOnSubscribe(this, dentry));
	}

	final Observable<Pair<NetDiskDentry, List<NetDiskDentry>>> childrenObservable(NetDiskDentry dentry) {

		return Observable.create(new ChildrenOnSubscribe(this, dentry)).lift(new SortOperator(SortType.ByName))
				.map(new ChildrenPairFunc(this, dentry)).map(new ChildrenPostProcessFunc(this));
	}
}
