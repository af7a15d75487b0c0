/*
 * Full-width popup with end-vote and cancel buttons for one vote record. The menu listens to both
 * buttons itself. Any click dismisses it, and only the end button reports the current record id to
 * the worker.
 */
package com.nd.vote.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.justalk.cloud.sample.android.R;
import com.nd.vote.ConfVoteListAdapter;

/**
 * 发起人对一个投票的菜单：结束投票或取消
 */
public class BottomPopMenu extends PopupWindow implements View.OnClickListener {

    private final ConfVoteListAdapter.IVoteListWorker worker;
    private int recordId;

    public BottomPopMenu(Activity activity, int recordId, ConfVoteListAdapter.IVoteListWorker worker) {
        super(LayoutInflater.from(activity).inflate(R.layout.conf_vote_pop_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.recordId = recordId;
        this.worker = worker;
        getContentView().findViewById(R.id.btn_end_vote).setOnClickListener(this);
        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Lets one menu be reused for another vote, so the next end click reports the new id.
     */
    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the menu closes even when the worker is null or cancel was pressed.
        dismiss();
        if (v.getId() == R.id.btn_end_vote && worker != null) {
            worker.onClosedVote(recordId);
        }
    }
}
