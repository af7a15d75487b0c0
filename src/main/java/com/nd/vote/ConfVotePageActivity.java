/*
 * Publishes a new vote and opens the vote history. initComponent sets up the header and buttons,
 * limits the input to 100 characters, and requests the first page of votes only to display the
 * total count. Publishing removes the button's click listener while the request runs. On failure
 * the listener is put back so the user can retry; on success a message is shown and the screen
 * closes.
 */
package com.nd.vote;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.vote.bean.VoteRecord;
import com.nd.android.conf.vote.impl.VoteListPresenter;
import com.nd.android.syncdoc.sdk.confe.ConfHttpListener;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;
import com.nd.common.android.BaseFragmentActivity;
import com.nd.common.widget.snacktoast.RemindUtils;

import java.util.ArrayList;

public class ConfVotePageActivity extends BaseFragmentActivity implements View.OnClickListener{

	private Button btnVotePublish;
	private TextView tvVoteCount;
	private VoteListPresenter mPresenter;

    public static void startThisActivity(Activity act) {
        Intent intent = new Intent(act, ConfVotePageActivity.class);
        act.startActivity(intent);
    }
    
	@Override
    public void onClick(View v) {
    	int id = v.getId();
        if(id == R.id.btn_left){
        	onBackPressed();
        }else if(id == R.id.btn_vote_publish){
            // Removing the listener blocks repeat submissions while the request is pending. Only
            // the failure branch restores it, because success leaves the screen.
            btnVotePublish.setOnClickListener(null);
            // The text is read at click time, and empty text is sent unchanged.
            mPresenter.doNewVote(getEtVoteContent(),
                    new ConfHttpListener() {
                        
                        @Override
                        public void onResponse(ConfHttpResponse response) {
                            // Only RESULT.OK counts as success; every other code shows the failure
                            // message.
                            if (response.getCode() == ConfHttpResponse.RESULT.OK){
                                RemindUtils.instance.showMessage(ConfVotePageActivity.this,R.string.conf_vote_publish_success);
                                ConfVotePageActivity.this.onBackPressed();
                            }else{
                                RemindUtils.instance.showMessage(ConfVotePageActivity.this,R.string.conf_vote_publish_fail);
                                btnVotePublish.setOnClickListener(ConfVotePageActivity.this);
                            }
                        }
                    });
            
        }else if (v.getId() == R.id.ll_vote_query_history){
            // Opens the history list on top of this screen.
            ConfVoteListActivity.startThisActivity(this);
        }
    }

	@Override
	public int getLayoutResID() {
        return R.layout.conf_vote_activity_publish_page;
	}

	@Override
	public void initComponent() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(R.string.conf_vote);
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        
        btnVotePublish = (Button) findViewById(R.id.btn_vote_publish);
        btnVotePublish.setOnClickListener(this);
        findViewById(R.id.ll_vote_query_history).setOnClickListener(this);
        
        mPresenter = new VoteListPresenter(this);
        
        tvVoteCount = (TextView) findViewById(R.id.tv_vote_count);
		EditText etVoteContent = (EditText) findViewById(R.id.et_vote_content);
		// The length filter caps both typed and pasted text at 100 characters.
		etVoteContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		
		
		// Only getCount is used here, to show the total number of votes. The list data and any
		// error are ignored.
		mPresenter.doGetVoteList(0,new VoteListPresenter.IGetDataCallback() {
			
			@Override
			public void update(ArrayList<VoteRecord> data) {
				
			}
			
			@Override
			public void reportError(String msg) {
				
			}

			@Override
			public void getCount(int count) {
				tvVoteCount.setText(String.valueOf(count));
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
	
	
	/**
	 * Looks up the EditText again on every call and returns its current text.
	 */
	private String getEtVoteContent(){
	    EditText etVoteContent = ((EditText)findViewById(R.id.et_vote_content));
	    return etVoteContent.getText().toString();
	}
	
}
