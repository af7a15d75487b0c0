/*
 * Connects a pull-to-refresh adapter view to background loads. Pulling down, pulling up or calling
 * onRefresh each starts a FetchDataTask tagged with a LoadType. The task checks the network, runs
 * the subclass's fetchData off the main thread, then stops the refresh animation, shows a toast or
 * the no-data label, and calls notifyListDataChanged. A host activity that implements
 * OnRefreshListener gets callbacks before, during and after each load. Subclasses must call
 * initPullToRefreshListView before any load starts, because the task uses the stored view and
 * label.
 */
package com.nd.android.backpacksystem.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.listener.OnPullEventListenerImpl;

/**
 *  公用的背包、商店fragment基类
 */
public abstract class BasePullToRefreshFragment extends Fragment{
	private PullToRefreshAdapterViewBase pullToRefreshListView;
	private TextView tvNoDataView;
	/**
	 * Not read in this class; a subclass sets it to decide whether to load data as soon as it is
	 * set up.
	 */
	protected boolean mLoadDataAfterInit = false;
	
	public enum LoadType{
		PULL_DOWN,
		PULL_UP,
		NORMAL
	}
	
	/**
	 * A no-op default, so the task can call the listener without null checks; onActivityCreated
	 * replaces it when the host activity implements the interface.
	 */
	protected OnRefreshListener onRefreshListener = new OnRefreshListener() {
		
		@Override
		public void onRefreshing(LoadType loadType) {
		}
		
		@Override
		public void onBeforeRefresh(LoadType loadType) {
		}
		
		@Override
		public void onAfterRefresh(LoadType loadType) {
		}
	};
	
	/**
	 * onBeforeRefresh and onAfterRefresh run on the main thread, but onRefreshing is called from
	 * doInBackground on a worker thread, so it must not touch views.
	 */
	public static interface OnRefreshListener{
		void onBeforeRefresh(LoadType loadType);
		void onRefreshing(LoadType loadType);
		void onAfterRefresh(LoadType loadType);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity activity = getActivity();
		// An activity that does not implement the interface keeps the no-op listener.
		if (activity instanceof OnRefreshListener){
			onRefreshListener = (OnRefreshListener) activity;
		}
	}
	
	protected abstract void notifyListDataChanged();

	/**
	 * Called on the AsyncTask worker thread; appendMode is true only for PULL_UP loads.
	 */
	protected abstract TaskResult fetchData(Context context, boolean appendMode);
	
	public void onRefresh(Context context){
		new FetchDataTask(context, LoadType.NORMAL).execute();
	}
	
	/**
	 * initPullToRefreshListView: 初始化下拉刷新列表<p>
	 * @param rootView 根视图
	 */
	protected void initPullToRefreshListView(final Context context, View rootView, PullToRefreshAdapterViewBase ptrListView) {
		this.pullToRefreshListView = ptrListView;
		tvNoDataView = (TextView) rootView.findViewById(R.id.bp_tv_nodata);
		// BOTH enables both gestures, which start PULL_DOWN and PULL_UP tasks respectively.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnPullEventListener(new OnPullEventListenerImpl(tvNoDataView));
	    // The arguments (false, true) select only the footer labels, the ones shown while pulling
	    // up to load more.
	    ILoadingLayout endLabels = pullToRefreshListView
	            .getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(context.getString(R.string.bp_pull_up_to_load_more));
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
	        @Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				new FetchDataTask(context, LoadType.PULL_DOWN).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				new FetchDataTask(context,LoadType.PULL_UP).execute();
			}
	    });
	}
	
	private class FetchDataTask extends AsyncTask<Boolean, Void, TaskResult> {
		private Context context;
		private LoadType loadType;
		
		public FetchDataTask(Context ctx, LoadType loadtype){
			this.context = ctx;
			this.loadType = loadtype;
		}
		
		@Override
		protected void onPreExecute() {
			// With no network, cancelling here stops doInBackground and onPostExecute from
			// running, so neither fetchData nor the before/after callbacks fire; a pull load also
			// has to end its spinner here, or it would keep spinning.
			if (!CommUtil.judgeNetWorkStatus(context)) {
				Toast.makeText(context, getString(R.string.bp_network_error_to_set_network), Toast.LENGTH_SHORT).show();
				if (loadType == LoadType.PULL_DOWN || loadType == LoadType.PULL_UP) {
					// 请求完成
					pullToRefreshListView.onRefreshComplete();
				}
				cancel(true);
			}else{
				onRefreshListener.onBeforeRefresh(loadType);
			}
		}
		
		@Override
		protected TaskResult doInBackground(Boolean... params) {
			onRefreshListener.onRefreshing(loadType);
			return fetchData(context, loadType == LoadType.PULL_UP);
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			onRefreshListener.onAfterRefresh(loadType);
			// Only pull gestures start the view's refresh animation; a NORMAL load has nothing to
			// complete.
			if (loadType == LoadType.PULL_DOWN || loadType == LoadType.PULL_UP) {
				// 请求完成
				pullToRefreshListView.onRefreshComplete();
			}
			
			// EMPTY on pull-up means no further page, so the current list stays; EMPTY on other
			// loads goes through updateUI to show the no-data label; ERROR only shows the message.
			// A null result would throw here.
			if(result.getStatus() == TaskResult.Status.EMPTY){
				if (loadType == LoadType.PULL_UP) {
					Toast.makeText(context, getString(R.string.bp_nomore_data), Toast.LENGTH_SHORT).show();
				}else{
					updateUI(result);
				}
			}else if (result.getStatus() == TaskResult.Status.OK){
				updateUI(result);
			}else if (result.getStatus() == TaskResult.Status.ERROR){
				Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}

		private void updateUI(final TaskResult result){
			// The label is shown for any status other than OK and hidden on OK, 220 ms later than
			// the list refresh below.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (tvNoDataView != null) {
						tvNoDataView.setVisibility(result.getStatus() == TaskResult.Status.OK? View.GONE : View.VISIBLE);
					}
				}}, 220);
			
			notifyListDataChanged();
		}
	}
}
