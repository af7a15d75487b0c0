/*
 * Carries out the file actions of the net disk list. Uploads go straight to the transmit manager.
 * Create, rename and delete run their remote calls on the io scheduler and deliver results or
 * errors to the view on the main thread. Downloading binds a transmit record to a list row.
 * Opening a downloaded file sends an ACTION_VIEW intent with a FileProvider content URI. Injected
 * fields are filled in the constructor, and release cancels the create stream kept in
 * subscription.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.dagger.ComponentHolder;
import com.nd.android.sdp.netdisk.ui.presenter.FileListPresenter;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 网盘主页的文件操作：远程操作在后台线程进行，结果交给页面
 */
public class UploadPresenterImpl implements FileListPresenter {

	@Inject
	@Named("application_context")
	Context context;

	@Inject
	NetDiskManager netDiskManager;

	@Inject
	LocalFileUtil localFileUtil;

	final FileListPresenter.FileView view;

	/**
	 * Holds only the most recent createDentry subscription, and release cancels that one.
	 */
	Subscription subscription;

	public UploadPresenterImpl(FileListPresenter.FileView view) {
		this.view = view;
		// The @Inject fields stay null until this line has run.
		ComponentHolder.INSTANCE.getComponent().inject(this);
	}

	@Override
	public void uploadFiles(NetDiskDentry parent, List<String> paths) {
		for (String path : paths) {
			// Each path is submitted on its own; a null result shows a failure toast for that path
			// and the loop goes on, so three failed paths give three toasts.
			if (netDiskManager.getTransmitManager().createUpload(parent, path) == null) {
				view.showToast(R.string.netdisk_upload_failed);
			}
		}
	}

	@Override
	public void createDentry(NetDiskDentry parent, String name) {
		// The creation runs on the io scheduler, and its subscriber runs on the main thread.
		subscription = Observable.create(new CreateDentryOnSubscribe(this, parent, name))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new UploadSubscriber(this));
	}

	@Override
	public void renameDentry(final NetDiskDentry dentry, final String newName) {
		background(new Observable.OnSubscribe<NetDiskDentry>() {
			@Override
			public void call(Subscriber<? super NetDiskDentry> subscriber) {
				try {
					netDiskManager.getListManager().updateDentryName(dentry.getDentryId(), newName);
					// The local name changes only after the remote rename returns without
					// throwing, so a failed rename leaves the dentry as it was.
					dentry.setOtherName(newName);
					subscriber.onNext(dentry);
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		}, new Action1<NetDiskDentry>() {
			@Override
			public void call(NetDiskDentry renamed) {
				view.onDentryRenamed(renamed);
			}
		});
	}

	@Override
	public void deleteDentry(final NetDiskDentry dentry) {
		background(new Observable.OnSubscribe<NetDiskDentry>() {
			@Override
			public void call(Subscriber<? super NetDiskDentry> subscriber) {
				try {
					netDiskManager.getListManager().deleteDentry(dentry.getDentryId());
					// The dentry is emitted only after the remote delete returns, so the view
					// removes it only when the delete succeeded.
					subscriber.onNext(dentry);
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		}, new Action1<NetDiskDentry>() {
			@Override
			public void call(NetDiskDentry deleted) {
				view.onDentryDeleted(deleted);
			}
		});
	}

	/**
	 * Shared pipeline for rename and delete: the work runs on the io scheduler, and onDone or the
	 * error handler runs on the main thread, where errors go to view.showError.
	 */
	private void background(Observable.OnSubscribe<NetDiskDentry> work, Action1<NetDiskDentry> onDone) {
		Observable.create(work).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(onDone, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						view.showError(throwable);
					}
				});
	}

	/**
	 * 下载到本地的网盘目录，列表项显示进度
	 */
	@Override
	public void downloadFile(IFileAdapter.DentryViewHolder holder) {
		NetDiskDentry dentry = holder.getDentry();
		// The target path comes from localFileUtil, the same place that isDownloaded and openFile
		// check later.
		TransmitDentry transmit = netDiskManager.getTransmitManager()
				.createDownload(dentry, localFileUtil.getLocalFile(dentry).getPath());
		holder.bindTransmitDentry(transmit);
	}

	/**
	 * 已下载的文件交给能打开它的应用；未下载时提示先下载
	 */
	@Override
	public void openFile(Activity activity, NetDiskDentry dentry) {
		// A file counts as downloaded only when its local length equals the dentry size, so a
		// partial download also gets this toast.
		if (!localFileUtil.isDownloaded(dentry)) {
			Toast.makeText(activity, R.string.netdisk_download_first, Toast.LENGTH_SHORT).show();
			return;
		}
		File file = localFileUtil.getLocalFile(dentry);
		// A null extension becomes empty, and the extension is lowercased with Locale.US, so a
		// lookup such as JPG does not depend on the device locale.
		String ext = dentry.getExt() == null ? "" : dentry.getExt().toLowerCase(Locale.US);
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file),
						mime != null ? mime : "*/*")
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			// When no installed app can handle the intent, startActivity throws, and the toast
			// below is shown instead.
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.netdisk_no_app_to_open, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void release() {
		if (subscription != null) {
			subscription.unsubscribe();
			// Clearing the field makes a second release a no-op.
			subscription = null;
		}
	}
}
