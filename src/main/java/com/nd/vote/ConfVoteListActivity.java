/*
 * Shows the vote history in a pull-to-refresh list, loading records through VoteListPresenter and
 * letting the user vote on a record or close it from its row. initComponent sets up the header,
 * builds the adapter around the shared voteRecords list with a worker callback, and then requests
 * the first page. A pull-down reloads from offset 0. Reaching the last item shows the footer and
 * requests more records from the current record count. Every success callback replaces voteRecords
 * with the list the presenter returns and passes it to adapter.update, so the field and the
 * adapter always refer to the same list.
 */
package com.nd.vote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.vote.bean.VoteRecord;
import com.nd.android.conf.vote.impl.VoteListPresenter;
import com.nd.common.android.BaseFragmentActivity;
import com.nd.common.widget.snacktoast.RemindUtils;
import com.nd.conference.views.PullRefreshListViewFooter;

import java.util.ArrayList;

public class ConfVoteListActivity extends BaseFragmentActivity implements View.OnClickListener{

	private PullToRefreshListView pullRefreshList;

	/**
	 * Starts empty, so the first requestData has offset 0. It is reassigned in every success
	 * callback, and its size becomes the offset of the next page.
	 */
	private ArrayList<VoteRecord> voteRecords = new ArrayList<VoteRecord>();
	private ConfVoteListAdapter adapter;
	private LinearLayout layoutEmpty;

	/**
	 * Added under the list rows. It is shown while a load-more request runs and hidden again in
	 * onFinish.
	 */
	private PullRefreshListViewFooter mPullRefreshListViewFooter;

	private VoteListPresenter mPresenter;
	private ListView actualListView;



    public static void startThisActivity(Activity act) {
        Intent intent = new Intent(act, ConfVoteListActivity.class);
        act.startActivity(intent);
    }


	@Override
    public void onClick(View v) {
    	// Only the left header button is handled, and it acts like the back key.
    	int id = v.getId();
        if(id == R.id.btn_left){
        	onBackPressed();
        }
    }

	@Override
	public int getLayoutResID() {
        return R.layout.conf_vote_activity_result_list;
	}

	@Override
	public void initComponent() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(R.string.conf_vote_history);
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		layoutEmpty = (LinearLayout) findViewById(R.id.layout_empty);
		
		mPullRefreshListViewFooter = new PullRefreshListViewFooter(this);
		
		// Created before the adapter because the adapter takes the presenter in its constructor.
		mPresenter = new VoteListPresenter(this);
		
		adapter = new ConfVoteListAdapter(this,voteRecords,mPresenter);
		adapter.setIWorker(new ConfVoteListAdapter.IVoteListWorker() {
			
			@Override
			public void onVote(int recordId,boolean praise) {
				if (mPresenter != null){
					// The row's boolean is mapped to the record's vote constants: true sends
					// VoteRecord.PRAISE and false sends VoteRecord.TREAD.
					mPresenter.doVote(ConfVoteListActivity.this, recordId, praise?VoteRecord.PRAISE:VoteRecord.TREAD, new VoteListPresenter.IVoteCallback() {
						
						@Override
						public void onVoteSuccess(ArrayList<VoteRecord> data) {
							voteRecords = data;
							adapter.update(voteRecords);
						}
						
						@Override
						public void onVoteFail(String reason) {
							RemindUtils.instance.showMessage(ConfVoteListActivity.this, reason);
						}
					});
				}
			}

			@Override
			public void onClosedVote(int recordId) {
                    // mPresenter is assigned before the worker is set, so it is already non-null
                    // whenever a row can call this.
                    mPresenter.doEndVote(ConfVoteListActivity.this, recordId, new VoteListPresenter.IEndVoteCallback() {

                        @Override
                        public void update(ArrayList<VoteRecord> data) {
                            voteRecords = data;
                            adapter.update(voteRecords);
                        }

                        @Override
                        public void reportError(String msg) {
                            RemindUtils.instance.showMessage(ConfVoteListActivity.this, msg);
                        }
                    });

			}
		});
		
		actualListView = pullRefreshList.getRefreshableView();
		// On Android versions before 4.4, addFooterView has to run before setAdapter, which is why
		// the footer is added first.
		actualListView.addFooterView(mPullRefreshListViewFooter);
	    actualListView.setAdapter(adapter);
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	        @Override
	        public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
	        	requestData(0);
	        }
	    });
		
		pullRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            	mPullRefreshListViewFooter.show();
                // The offset is the number of records already held, so with 20 records loaded the
                // next request starts at 20.
                requestData(voteRecords.size());
            }
        });
		
		registerForContextMenu(actualListView);
		// The initial load runs once all the listeners are in place, so its callback can end the
		// refresh and hide the footer.
		requestData(0);
	}
	
	/**
	 * The offset is 0 for the first load and for pull-down refresh, and the current record count
	 * for loading more.
	 */
	public void requestData(final int offset){
		mPresenter.doGetVoteList(offset, new VoteListPresenter.IGetDataCallback() {
			
			@Override
			public void update(ArrayList<VoteRecord> data) {
				// The empty placeholder is hidden on any successful response, even one that
				// carries no records.
				layoutEmpty.setVisibility(View.GONE);
				voteRecords = data;
				adapter.update(voteRecords);
				onFinish();
			}
			
			@Override
			public void reportError(String msg) {
				RemindUtils.instance.showMessage(ConfVoteListActivity.this, msg);
				// The placeholder appears only when the first page fails and the error text equals
				// the conf_vote_net_more string. The match is by message text, not by an error
				// code.
				if (offset == 0 && msg.equals(getString(R.string.conf_vote_net_more))){
					layoutEmpty.setVisibility(View.VISIBLE);
				}
				onFinish();
			}

			@Override
			public void getCount(int count) {
			}
			
			// Both the success path and the error path call this, so the refresh indicator and the
			// footer stop in either case.
			public void onFinish(){
				pullRefreshList.onRefreshComplete();
				mPullRefreshListViewFooter.hide();
				
			}
		});
	}

	@Override
	public String getThisActivityName() {
		return null;
	}

	@Override
	public boolean hasInnerPart() {
		return false;
	}
	
}
