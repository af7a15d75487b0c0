/*
 * Loads the upload records that are transmitting, paused or failed on the io scheduler and shows
 * them on the main thread, using numeric states to drive the view around the load. loadData sets
 * state 1 and cancels any earlier load, so only the newest result reaches the view. It then shows
 * the list with state 3 when the list is empty and 4 otherwise, or state 2 with the error if the
 * query throws. destroy cancels a pending load.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.ui.dagger.ComponentHolder;
import com.nd.android.sdp.netdisk.ui.presenter.FilePresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 上传列表：正在上传、暂停和失败的上传记录
 */
public class UploadingPresenterImpl implements FilePresenter {

	@Inject
	NetDiskManager netDiskManager;

	final FilePresenter.StateChangeListener view;

	private Subscription subscription;

	public UploadingPresenterImpl(FilePresenter.StateChangeListener view) {
		this.view = view;
		ComponentHolder.INSTANCE.getComponent().inject(this);
	}

	@Override
	public void loadData() {
		view.showState(1);
		// Cancelling before subscribing keeps a slower earlier load from overwriting the newer
		// one.
		destroy();
		subscription = Observable.create(new Observable.OnSubscribe<List<TransmitDentry>>() {
			@Override
			public void call(Subscriber<? super List<TransmitDentry>> subscriber) {
				try {
					List<TransmitDentry> uploads = new ArrayList<>();
					// Results are joined in the order transmitting, paused, failed; for example, 2
					// transmitting and 1 failed record give a list of 3 with the failed one last.
					for (int state : new int[]{TransmitDentry.TRANSMIT_STATE_TRANSMITING,
							TransmitDentry.TRANSMIT_STATE_PAUSE, TransmitDentry.TRANSMIT_STATE_FAILD}) {
						uploads.addAll(netDiskManager.getTransmitManager().listTransmits(TransmitDentry.TRANSMIT_TYPE_UPLOAD, state));
					}
					subscriber.onNext(uploads);
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<TransmitDentry>>() {
					@Override
					public void call(List<TransmitDentry> uploads) {
						view.showDentries(uploads);
						view.showState(uploads.isEmpty() ? 3 : 4);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						view.showState(2);
						view.showError(throwable);
					}
				});
	}

	@Override
	public void destroy() {
		if (subscription != null) {
			subscription.unsubscribe();
			// Clearing the field lets loadData and repeated destroy calls skip the unsubscribe.
			subscription = null;
		}
	}
}
