/*
 * Loads a dentry's info, its children, or both for a file list view, sorts them with the current
 * sort order, and hands them to DentryResultSubscriber. It can also re-sort a list already shown.
 * The chosen SortType is stored only when a sort completes, and release cancels both the load and
 * the sort subscriptions.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.ComponentHolder;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;
import com.nd.android.sdp.netdisk.ui.operator.SortOperator;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileListPresenterImpl implements FileListViewPresenter {

	@Inject
	NetDiskManager netDiskManager;

	/**
	 * 接口
	 */
	final FileListViewPresenter.FileListView view;

	/**
	 * Package-visible so DentryResultSubscriber can clear it when a load ends.
	 */
	Subscription loadSubscription;

	/**
	 * Read by SortDentriesFunc for each loaded result and replaced by LoadCompleteAction once a
	 * sort finishes.
	 */
	SortType sortType = SortType.ByName;

	private Subscription sortSubscription;

	public FileListPresenterImpl(FileListViewPresenter.FileListView _view) {
		this.view = _view;
		ComponentHolder.INSTANCE.getComponent().inject(this);
	}

	@Override
	public void sort(List<NetDiskDentry> dentries, SortType sortType) {

		view.setLoadingStatus(1);
		// The sorted list goes to RefreshDentriesAction. LoadCompleteAction then sets status 3 for
		// an empty list or 5 otherwise and records the new sort type.
		sortSubscription = Observable.just(dentries).lift(new SortOperator(sortType)).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new RefreshDentriesAction(this), new LoadErrorAction(this),
						new LoadCompleteAction(this, dentries, sortType));
	}

	@Override
	public void release() {

		if (sortSubscription != null) {
			sortSubscription.unsubscribe();
			sortSubscription = null;
		}

		if (loadSubscription != null) {
			loadSubscription.unsubscribe();
			loadSubscription = null;
		}
	}

	@Override
	public void loadDentry(NetDiskDentry dentry, int mode) {

		if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
			loadSubscription.unsubscribe();
		}

		// Title, loading status 1 and the stack push are applied before the load starts, so they
		// stay even if the load later fails.
		view.setTitle(dentry);
		view.setLoadingStatus(1);
		view.pushToStack(dentry);

		loadSubscription = loadDentries(dentry, mode);
	}

	@Override
	public SortType getSortType() {
		return sortType;
	}

	/**
	 * 根据mode异步加载dentry的信息(标志位4)和/或该dentry底下的内容(标志位2)。
	 * <p>
	 * 无论成功与否，该方法都会设置View的加载状态。
	 *
	 * @param dentry 需要加载的dentry。
	 * @param mode   加载内容的标志位
	 */
	private Subscription loadDentries(NetDiskDentry dentry, final int mode) {

		final List<Observable<DentryResult>> observableList = new ArrayList<>();
		// Mode is a bit set: 4 adds the info load and 2 adds the children load. So 6 runs both,
		// and a mode with neither bit, such as 1, merges nothing and only completes.
		if ((mode & 4) == 4) {
			observableList.add(loadInfo(dentry));
		}

		if ((mode & 2) == 2) {
			observableList.add(loadChildren(dentry));

		}

		// mergeDelayError lets one source deliver even if the other fails, and reports the error
		// after both end. Each result is sorted on the main thread, where a sort commits its
		// sortType, so a result that arrives after a sort keeps the order the user chose.
		return Observable.mergeDelayError(Observable.from(observableList))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.map(new SortDentriesFunc(this)).subscribe(new DentryResultSubscriber(this, dentry, mode));
	}

	private Observable<DentryResult> loadInfo(NetDiskDentry dentry) {

		return Observable.create(new LoadInfoOnSubscribe(this, dentry));
	}

	private Observable<DentryResult> loadChildren(NetDiskDentry dentry) {

		return Observable.create(new LoadChildrenOnSubscribe(this, dentry));
	}

	public static class DentryResult {

		int status;

		NetDiskDentry dentry;

		List<NetDiskDentry> dentries;

		public DentryResult(NetDiskDentry dentry, List<NetDiskDentry> dentries, int status) {

			this.status = status;

			// The status is stored before the check, but a null dentry or list still throws, so
			// every constructed result carries both.
			if (dentry == null || dentries == null) {
				throw new IllegalArgumentException();
			}
			this.dentry = dentry;
			this.dentries = dentries;

		}
	}

}
