/*
 * Shows the entries of one net-disk directory in a pull-to-refresh RecyclerView, laid out as a
 * list or as a four-column grid. A stack of directory entries holds the path from the root to the
 * directory on screen. The injected presenter loads directories and reports back through the
 * FileListView methods: it pushes onto the stack, sets the root, the title, the entries and the
 * loading state. Attaching to the window wires the listeners, registers for transfer events and
 * starts the first load, and detaching undoes each of these. saveState and restoreState carry the
 * root and the stack through a Bundle, and restoreState must run before attach for the first load
 * to use the restored stack.
 */
package com.nd.android.sdp.netdisk.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.Transmit.TransmitCallback;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.dagger.ComponentHolder;
import com.nd.android.sdp.netdisk.ui.dagger.FileListContentModule;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;
import com.nd.android.sdp.netdisk.ui.enunn.ViewMode;
import com.nd.android.sdp.netdisk.ui.operator.DentryNameSyncOperator;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;
import com.nd.android.sdp.netdisk.ui.utils.ToastUtils;
import com.nd.android.sdp.netdisk.ui.widget.SimpleDividerItemDecoration;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class FileListContent extends FrameLayout
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
                    TransmitCallback, FileListViewPresenter.FileListView{

    /**
     * Dereferenced without a null check in onAttachedToWindow and in most public methods, so it
     * must be assigned (for example through setAdapter) before the view is attached.
     */
    FileListAdapter mAdapter;

    private SwipeRefreshLayout mSrContent;
    /**
     * Package-private and replaceable through setRvContent, so every method reads the field rather
     * than caching the view.
     */
    RecyclerView mRvContent;
    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManager;
    private SimpleDividerItemDecoration mSimpleDividerItemDecoration;
    private TextView mTvLoadingInfo;

    /**
     * Span count of the GridLayoutManager used in icon mode.
     */
    private static final int COLUMN_COUNT = 4;
    private static final String TAG = FileListContent.class.getSimpleName() ;
    private LinearLayout mLlCollections;

    @Inject
    FileListViewPresenter mPresenter;


    /**
     * May be null for setLoadingStatus, but setTitle dereferences it unchecked, so it must be set
     * before the presenter calls setTitle.
     */
    private CallBack mCallBack;

    /**
     * 根目录
     */
    private NetDiskDentry mRootDentry;

    /**
     * Bottom is the root and top is the directory being shown. It stays null until
     * onAttachedToWindow or restoreState runs, and peek on an empty stack throws
     * EmptyStackException.
     */
    private Stack<NetDiskDentry> mDentryStack;

    /**
     * Receives every progress event from onTransmitProgress; subscribeDownloadProgress batches
     * them before they reach the rows.
     */
    private PublishSubject<TransmitDentry> mTransmitDentryPublishSubject = PublishSubject.create();
    private Subscription mDownloadProgressSubscription;
    /**
     * Kept so that onDetachedFromWindow can unregister the same observer; a new one is registered
     * on each attach, so observers do not pile up across reattaches.
     */
    private RecyclerView.AdapterDataObserver mEmptyObserver;
    private int mCheckedPosition = -1;

    public FileListContent(Context context) {
        this(context, null);
    }

    /**
     * Views are inflated before injection, so the injected module can already see them. Injection
     * also fills mPresenter and mNetDiskSdk.
     */
    public FileListContent(
            Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
        // 如果不初始化就使用这里面的对象，直接空指针
        ComponentHolder.INSTANCE.getComponent()
                .createSubcomponent(new FileListContentModule(this))
                .injectContent(this);
    }

    @Inject
    NetDiskManager mNetDiskSdk;

    /**
     * The stack must exist before loadDentry peeks it, and the adapter must be set on the
     * RecyclerView before setViewType calls mAdapter.setViewMode.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mSrContent.setOnRefreshListener(this);
        // A stack restored by restoreState is kept. Otherwise an empty one is created.
        if (mDentryStack == null) mDentryStack = new Stack<>();
        subscribeDownloadProgress();
        mTvLoadingInfo.setOnClickListener(this);


        mRvContent.setHasFixedSize(true);

        mSrContent.setColorSchemeResources(
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_light,
                android.R.color.holo_purple,
                android.R.color.holo_blue_dark);
        mSrContent.setProgressViewOffset(true, 0, Utils.dip2px(getContext(), 32));
        // restoreState adds this listener itself, so this check keeps a restored view from being
        // registered twice.
        if (!mNetDiskSdk.getTransmitManager().hasListener(this)) {
            mNetDiskSdk.getTransmitManager().addListener(this);
        }

        // Loads the directory on top of the stack, or passes null when the stack is empty.
        mPresenter.loadDentry(mDentryStack.empty() ? null : mDentryStack.peek(), 6);
        mRvContent.setAdapter(mAdapter);
        setViewType(mAdapter.getViewMode());
		// 列表变为空时显示空目录提示

		mAdapter.registerAdapterDataObserver(mEmptyObserver = new RecyclerView.AdapterDataObserver() { 

			// When a removal leaves the adapter with zero items, status 3 shows the
			// empty-directory text.
			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				super.onItemRangeRemoved(positionStart, itemCount);

				if (mAdapter.getItemCount() == 0) 
					setLoadingStatus(3);
			}

			// Covers bulk changes such as clearDentries, which do not go through
			// onItemRangeRemoved.
			@Override
			public void onChanged() {
				super.onChanged();

				if (mAdapter.getItemCount() == 0) 
					setLoadingStatus(3);
			}
		});
    }

    /**
     * Reverses onAttachedToWindow: it releases the presenter, drops the transfer listener, removes
     * the empty observer and stops the progress pipeline.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.release();
        mNetDiskSdk.getTransmitManager().removeListener(this);
        if (mEmptyObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mEmptyObserver);
            mEmptyObserver = null;
        }
        if (mDownloadProgressSubscription != null) mDownloadProgressSubscription.unsubscribe();
    }

    private void inflate(Context context) {

        // Only takes effect when layout params already exist at this point; otherwise the parent's
        // params apply.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);
        }

        LayoutInflater.from(context)
                .inflate(R.layout.netdisk_file_list_content, this, true);

        mSrContent = (SwipeRefreshLayout) findViewById(R.id.sr_content);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mTvLoadingInfo = (TextView) findViewById(R.id.tv_loading_info);
        mLlCollections = (LinearLayout) findViewById(R.id.ll_collecitons);

    }

    /**
     * A null list clears the adapter and returns. An empty list clears it only if it has items. A
     * non-empty list replaces the contents only when its first element's parent id equals the id
     * on top of the stack. Example: with "A" on top, a list whose first parent is "A" is shown,
     * while a list whose first parent is "B" is dropped and the old rows stay. Only the first
     * element is checked.
     */
    @Override
    public void setNetDiskDentries(List<NetDiskDentry> dentries) {

        if (dentries != null) {
            boolean shouldClear = dentries.isEmpty() & mAdapter != null
                        && mAdapter.getItemCount() > 0;
            if (shouldClear)
            mAdapter.clearDentries();

        } else {
            mAdapter.clearDentries();
        }
        if (dentries == null || dentries.size() < 1)
            return;

        // 只在数据属于当前目录时更新列表
        if ((dentries.get(0).getParentId() != null && mDentryStack.peek().getDentryId() != null)
                && dentries.get(0).getParentId().equals(mDentryStack.peek().getDentryId())) {

                    mAdapter.setDentries(dentries);

                }
    }

    @Override
    public void setTitle(NetDiskDentry currentDir) {
        // 如果当前是根目录也设置为[我的网盘]
        if (currentDir != null && !currentDir.equals(mRootDentry)) {
            mCallBack.setTitle(currentDir.getOtherName());
        } else {
            mCallBack.setTitle(getContext().getString(R.string.netdisk_my_netdisk));
        }
    }

    @Override
    public void error(Throwable e) {
        ToastUtils.toastException(getContext(), e);
    }

    /**
     * Accepts only entries whose parent id matches the directory on top of the stack. Status 4
     * hides the empty hint before the row appears, and then the whole list is sorted again with
     * the presenter's current sort type.
     */
    public void addNetDiskDentry(NetDiskDentry dentry) {
        if (dentry == null || !dentry.getParentId().equals(mDentryStack.peek().getDentryId()))
            return;

        autoRename(dentry);

        setLoadingStatus(4);
        mAdapter.addDentry(dentry);
        mPresenter.sort(mAdapter.getDentries(), mPresenter.getSortType());
    }

	/**
	 * Runs the entry through DentryNameSyncOperator on an io thread and calls notifyDataSetChanged
	 * on the main thread when it emits. It returns at once, so addNetDiskDentry adds and sorts
	 * before this step finishes, and errors are only printed.
	 */
	private void autoRename(NetDiskDentry dentry) {
		Observable.just(dentry)
				.lift(new DentryNameSyncOperator())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Action1<NetDiskDentry>() {
					@Override
					public void call(NetDiskDentry dentry) {
						mAdapter.notifyDataSetChanged();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});
	}


    public void deleteNetDiskDentry(NetDiskDentry dentry) {
        mAdapter.removeDentry(dentry);
    }

    public void updateNetDiskDentry(NetDiskDentry dentry) {
        mAdapter.updateDentry(dentry);
    }

    public void clearData() {
        mAdapter.clearDentries();
    }

    public boolean isEmpty() {
        return mAdapter.getItemCount() == 0;
    }

    /**
     * 将ArrayList转化为Stack
     */
    private Stack<NetDiskDentry> transferArrayListToStack(ArrayList<NetDiskDentry> dentries) {
        Stack<NetDiskDentry> dentryStack = new Stack<>();
        dentryStack.addAll(dentries);
        return dentryStack;
    }

    /**
     * 判断当前目录是否存在于栈中
     */
    private boolean existsInStack(NetDiskDentry currentDir) {
        if (currentDir != null) {
            ArrayList<NetDiskDentry> temp = new ArrayList<>(mDentryStack);
            for (int i = 0; i < temp.size(); i++) {
                if (currentDir.getDentryId().equals(temp.get(i).getDentryId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Restores state only when both keys are present and leaves the fields untouched otherwise.
     * The listener added here is what the hasListener check in onAttachedToWindow later finds.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getParcelable(KEY_ROOT_DENTRY) != null
                && savedInstanceState.getParcelableArrayList(KEY_DENTRY_STACK) != null) {
            mRootDentry = savedInstanceState.getParcelable(KEY_ROOT_DENTRY);
            mDentryStack = transferArrayListToStack(savedInstanceState.<NetDiskDentry>getParcelableArrayList(KEY_DENTRY_STACK));

            // 重新注册传输回调
            mNetDiskSdk.getTransmitManager().addListener(this);
        }
    }

    @Override
    public void onTransmitCompleted(TransmitDentry dentry, NetDiskDentry newDentry) {
        // Passes newDentry on only when the transfer's dentry id matches the directory on top of
        // the stack; addNetDiskDentry then checks the new entry's parent id again.
        if (dentry.getDentryId().equals(mDentryStack.peek().getDentryId())) {
            addNetDiskDentry(newDentry);
        }
    }

    @Override
    public void onException(TransmitDentry dentry, Exception e) {
        Object currentId = mDentryStack.peek().getDentryId();
        // The reference comparison lets two null ids match, which equals alone could not do.
        if (dentry.getDentryId() == currentId
                || (dentry.getDentryId() != null && dentry.getDentryId().equals(currentId))) {
            toast(getContext().getString(R.string.netdisk_file_upload_failed, dentry.getLocalPath()));
        }
    }

    @Override
    public void onTransmitStateChage(TransmitDentry dentry, int oldState, int newState) {
        //直接更新item
        int transmitDentryIdx = mAdapter.indexOfTransmit(dentry);
        if (transmitDentryIdx > -1) {
            IFileAdapter.DentryViewHolder holder = (IFileAdapter.DentryViewHolder) mRvContent.findViewHolderForAdapterPosition(transmitDentryIdx);
            if (holder != null) {
                holder.bindTransmitDentry(dentry);
            }
        }
    }

    @Override
    public void onTransmitProgress(TransmitDentry dentry, long downloadByte, long totalByte) {
        // Progress is not drawn here; it goes through the buffered pipeline in
        // subscribeDownloadProgress.
        mTransmitDentryPublishSubject.onNext(dentry);
    }

    /**
     * The stack is written only when non-empty, and restoreState needs both keys, so a saved empty
     * stack leads to no restore at all.
     */
    public void saveState(Bundle outState) {
        outState.putParcelable(KEY_ROOT_DENTRY, mRootDentry);
        ArrayList<NetDiskDentry> temp = new ArrayList<>(mDentryStack);
        if (temp.size() > 0) {
            outState.putParcelableArrayList(KEY_DENTRY_STACK, temp);
        }
    }

    /**
     * @return true if it went back to the parent directory, false otherwise
     */
    public boolean backPress() {
        if (!mDentryStack.empty()) {
            if (!mDentryStack.peek().getDentryId().equals(mRootDentry.getDentryId())) {
                mDentryStack.pop();

                mPresenter.loadDentry(mDentryStack.empty() ? null : mDentryStack.peek(), 4);
                return true;
            }
        }
        return false;
    }

    private void subscribeDownloadProgress() {
        // Collects events in one-second windows on an io thread, then replays each one on the main
        // thread. Batches are not de-duplicated: 30 progress events for one file within a second
        // still lead to 30 binds, delivered together.
        mDownloadProgressSubscription = mTransmitDentryPublishSubject.buffer(1000, TimeUnit.MILLISECONDS, Schedulers.io())
                .flatMapIterable(new Func1<List<TransmitDentry>, Iterable<TransmitDentry>>() {
                    @Override
                    public Iterable<TransmitDentry> call(List<TransmitDentry> transmitDentries) {
                        return transmitDentries;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<TransmitDentry, Pair<Integer, TransmitDentry>>() {
                    @Override
                    public Pair<Integer, TransmitDentry> call(TransmitDentry transmitDentry) {
                        int idx = mAdapter.indexOfTransmit(transmitDentry);
                        return new Pair<Integer, TransmitDentry>(idx, transmitDentry);
                    }
                })
                .filter(new Func1<Pair<Integer, TransmitDentry>, Boolean>() {
                    @Override
                    public Boolean call(Pair<Integer, TransmitDentry> pair) {
                        // indexOfTransmit gives a negative index for entries not in the adapter,
                        // and those are dropped here.
                        return pair.first >= 0;
                    }
                })
                .filter(new Func1<Pair<Integer, TransmitDentry>, Boolean>() {
                    @Override
                    public Boolean call(Pair<Integer, TransmitDentry> pair) {
                        // A holder at that position can be bound to a different entry, so the
                        // holder's dentry id must match the transfer's before it is updated.
                        IFileAdapter.DentryViewHolder holder = (IFileAdapter.DentryViewHolder) mRvContent.findViewHolderForAdapterPosition(pair.first);
                        return holder != null && holder.getDentry().getDentryId().equals(pair.second.getDentryId());
                    }
                })
                .map(new Func1<Pair<Integer, TransmitDentry>, Pair<IFileAdapter.DentryViewHolder, TransmitDentry>>() {
                    @Override
                    public Pair<IFileAdapter.DentryViewHolder, TransmitDentry> call(Pair<Integer, TransmitDentry> pair) {
                        // The holder is looked up again because the earlier filter keeps only the
                        // index.
                        IFileAdapter.DentryViewHolder holder = (IFileAdapter.DentryViewHolder) mRvContent.findViewHolderForAdapterPosition(pair.first);
                        return new Pair<>(holder, pair.second);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Pair<IFileAdapter.DentryViewHolder, TransmitDentry>>() {
                    @Override
                    public void call(Pair<IFileAdapter.DentryViewHolder, TransmitDentry> pair) {
                        pair.first.bindTransmitDentry(pair.second);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "download progress", throwable);
                    }
                });
    }

    /**
     * Returns the live stack, not a copy, so callers that change it change this view's navigation.
     */
    public Stack<NetDiskDentry> getDentryStack() {
        return mDentryStack;
    }

    public void toast(String info) {
        Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
    }

    public void toast(@StringRes int info) {
        Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
    }

    /**
     * 将目录压入栈中，已存在则忽略
     */
    @Override
    public void pushToStack(NetDiskDentry dentry) {
        Log.d(TAG, "pushToStack before" + Arrays.toString(transferArrayListToStack(new ArrayList<>(mDentryStack)).toArray(new NetDiskDentry[mDentryStack.size()])));
        if (dentry != null && !existsInStack(dentry)) {
            mDentryStack.push(dentry);
        }
        Log.d(TAG, "pushToStack after" + Arrays.toString(transferArrayListToStack(new ArrayList<>(mDentryStack)).toArray(new NetDiskDentry[mDentryStack.size()])));
    }


    public static final String KEY_ROOT_DENTRY = "key_root_dentry";
    public static final String KEY_DENTRY_STACK = "key_dentry_stack";
    public static final int INITIAL_VALUE = -1;

    /**
     * Goes through the same parent-id check as setNetDiskDentries.
     */
    @Override
    public void refreshDiskDentries(List<NetDiskDentry> dentries) {
        setNetDiskDentries(dentries);
    }

    @Override
    public void getDataComplete() {
        setRefreshing(false);
    }

    @Override
    public void setRootDentry(NetDiskDentry rootDentry) {
        // A null root is rejected at once, because setTitle and backPress compare against it.
        if (rootDentry == null) throw new IllegalArgumentException();
        else this.mRootDentry = rootDentry;
    }

    @Override
    public void setLoadingStatus(int stateContent) {
        // The callback hears every code, including codes with no case below; those change nothing
        // here.
        if (mCallBack != null) mCallBack.onSetLoadingStatus(stateContent);

        switch (stateContent) {
            case 1:
                mRvContent.setVisibility(View.VISIBLE);
                // Case 1 shows the spinner and disables the swipe gesture, so no second pull can
                // start while it is showing.
                setRefreshing(true);
                mSrContent.setEnabled(false);
                mTvLoadingInfo.setVisibility(View.GONE);
                break;
            case 2:
                mRvContent.setVisibility(View.VISIBLE);
                // Case 2 shows the retry text only over an empty list. It restores the click
                // listener that case 3 removes, so tapping the text reloads through onClick.
                if (mAdapter.getItemCount() == 0) {
                    mTvLoadingInfo.setOnClickListener(this);
                    mTvLoadingInfo.setVisibility(View.VISIBLE);
                    mTvLoadingInfo.setText(R.string.netdisk_loading_failed_click_to_retry);
                }

                mSrContent.setEnabled(true);
                break;

            case 4:
                mRvContent.setVisibility(View.VISIBLE);
                mSrContent.setEnabled(true);
                mTvLoadingInfo.setVisibility(View.GONE);
                break;
            case 3:
                mRvContent.setVisibility(View.VISIBLE);
                mSrContent.setEnabled(true);
                // Case 3 removes the click listener, so tapping the empty-directory text does not
                // reload.
                mTvLoadingInfo.setOnClickListener(null);
                mTvLoadingInfo.setVisibility(View.VISIBLE);
                mTvLoadingInfo.setText(R.string.netdisk_empty_directory);
                break;
            case 5:
                mSrContent.setEnabled(true);
                mRvContent.setVisibility(View.VISIBLE);
                mTvLoadingInfo.setVisibility(View.GONE);
                break;
        }
    }

    public List<NetDiskDentry> getNetDiskDentries() {
        return mAdapter.getDentries();
    }

    /**
     * Throws EmptyStackException when the stack is empty.
     */
    public NetDiskDentry getCurrentDentry() {
        return mDentryStack.peek();
    }

    /**
     * Only forwards to the presenter; the stack is not changed here.
     */
    public void enterDirDentry(NetDiskDentry dirDentry) {
        mPresenter.loadDentry(dirDentry, 2);
    }

    public void sort(SortType sortType) {
        mPresenter.sort(mAdapter.getDentries(), sortType);
    }

    public void sort() {
        mPresenter.sort(mAdapter.getDentries(), mPresenter.getSortType());
    }

    @Override
    public void onRefresh() {

        // Reloads whatever is on top of the stack, or passes null when the stack is empty, as
        // onAttachedToWindow does.
        NetDiskDentry parentDentry = !mDentryStack.isEmpty() ? mDentryStack.peek() : null;
        mPresenter.loadDentry(parentDentry, 2);
    }

    @Override
    public void onClick(View v) {
        if (v == mTvLoadingInfo) {
            mPresenter.loadDentry(mDentryStack.empty() ? null : mDentryStack.peek(), 2);
        }
    }

    /**
     * Hides the inflated layout and swaps the field. The refresh listener and colors are applied
     * in onAttachedToWindow, so this must be called before attach.
     */
    public void setSrContent(SwipeRefreshLayout srContent) {
        mSrContent.setVisibility(GONE);
        mSrContent = srContent;
    }

    /**
     * The adapter and layout manager are set on the RecyclerView in onAttachedToWindow, so a view
     * swapped in after attach gets neither.
     */
    public void setRvContent(RecyclerView rvContent) {
        mRvContent.setVisibility(GONE);
        mRvContent = rvContent;
    }

    public void setAdapter(FileListAdapter fileListAdapter) {
        mAdapter = fileListAdapter;
    }

    /**
     * Switches only from the other mode or from no layout manager, so the divider is never added
     * twice, and both managers are cached and reused. The checks test for GridLayoutManager
     * because it extends LinearLayoutManager, and a LinearLayoutManager test would also match the
     * grid.
     */
    public void setViewType(ViewMode type){
        RecyclerView.LayoutManager layoutManager = mRvContent.getLayoutManager();
        switch (type) {
            case AsList:
                if (layoutManager == null || layoutManager instanceof GridLayoutManager) {
                    if (mLinearLayoutManager == null) mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    if (mSimpleDividerItemDecoration == null)
                        mSimpleDividerItemDecoration = new SimpleDividerItemDecoration(getContext());
                    mRvContent.setLayoutManager(mLinearLayoutManager);
                    mRvContent.addItemDecoration(mSimpleDividerItemDecoration);
                    mAdapter.setViewMode(ViewMode.AsList);
                }

                break;
            case AsIcon:
                if (layoutManager == null || !(layoutManager instanceof GridLayoutManager)) {
                    if (mGridLayoutManager == null) mGridLayoutManager = new GridLayoutManager(getContext(), COLUMN_COUNT);
                    mRvContent.setLayoutManager(mGridLayoutManager);
                    mRvContent.removeItemDecoration(mSimpleDividerItemDecoration);
                    mAdapter.setViewMode(ViewMode.AsIcon);
                }

                break;
        }
    }

	public void setCallBack(CallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * Lets the host show the title and mirror the loading state outside this view.
	 */
	public interface CallBack {
		public void setTitle(String title);
        public void onSetLoadingStatus(int loadingStatus);
	}

	public void setRefreshing(boolean refreshing) {
		mSrContent.setRefreshing(refreshing);
	}

    /**
     * Shows the collections entry only when the collection component is registered and the flag is
     * true. Passing false leaves the current visibility as it is.
     */
    public void setCollectionsVisable(boolean isVisable, final Context context){
        if(AppFactory.instance().getComponent("com.nd.social.collection")!=null && mLlCollections!=null && isVisable==true){
            mLlCollections.setVisibility(VISIBLE);
            mLlCollections.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppFactory.instance().goPage(context, "cmp://com.nd.social.collection/collection_main_page");
                }
            });
        }
    }

}
