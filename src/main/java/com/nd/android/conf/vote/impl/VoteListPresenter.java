/*
 * Sends the current conference's vote requests through VoteNetTool and keeps one running list of
 * vote records. doGetVoteList either reloads from offset 0 or appends a page. doVote and doEndVote
 * first wait for the server to accept the change, then call reload, which fetches offset 0 and
 * replaces the list. Every reply arrives in a ConfHttpListener, and each callback gets a new
 * ArrayList copy, so later pages never change a list already handed out. The conference id is read
 * again for each request.
 */
package com.nd.android.conf.vote.impl;

import android.content.Context;

import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.vote.VoteNetTool;
import com.nd.android.conf.vote.bean.ConfVoteRecord;
import com.nd.android.conf.vote.bean.VoteRecord;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.confe.ConfHttpListener;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;
import com.nd.conference.bean.Conference;

import java.util.ArrayList;

/**
 * 当前会议的投票：列表分页累积，投票、结束投票后刷新列表
 */
public class VoteListPresenter {

    public interface IGetDataCallback {
        void update(ArrayList<VoteRecord> data);

        void reportError(String msg);

        void getCount(int count);
    }

    public interface IVoteCallback {
        void onVoteSuccess(ArrayList<VoteRecord> data);

        void onVoteFail(String reason);
    }

    public interface IEndVoteCallback {
        void update(ArrayList<VoteRecord> data);

        void reportError(String msg);
    }

    private final Context context;
    private final VoteNetTool netTool = new VoteNetTool();
    /**
     * The shared list: doGetVoteList appends to it and reload replaces it, and callers only ever
     * see copies.
     */
    private final ArrayList<VoteRecord> records = new ArrayList<VoteRecord>();

    public VoteListPresenter(Context context) {
        this.context = context;
    }

    /**
     * The current conference's id as an int, or 0 when no conference is open; Integer.parseInt
     * throws NumberFormatException if the id is not numeric.
     */
    private int cid() {
        Conference conference = _SyncDocManager.instance.getConferenceManager().getCurConference();
        return conference == null ? 0 : Integer.parseInt(conference.getConference_id());
    }

    /**
     * Creates a vote with the given text in the current conference; the listener gets the raw
     * reply, and the record list is not refreshed.
     */
    public void doNewVote(String text, ConfHttpListener listener) {
        netTool.doNetNewVote(cid(), text, listener);
    }

    /**
     * offset 0 重新加载，其他值在已有列表后追加一页
     */
    public void doGetVoteList(final int offset, final IGetDataCallback callback) {
        netTool.doNetGetVoteList(cid(), offset, new ConfHttpListener() {
            @Override
            public void onResponse(ConfHttpResponse response) {
                ConfVoteRecord page = (ConfVoteRecord) response.getResp();
                if (response.getCode() != ConfHttpResponse.RESULT.OK || page == null) {
                    callback.reportError(context.getString(R.string.conf_vote_net_error));
                    return;
                }
                // The total is reported before the empty-page check, so the caller learns the
                // count even for a page with no items.
                callback.getCount(page.count);
                // An empty page is reported with the no-more text and leaves records untouched, so
                // at offset 0 the old list is kept, not cleared.
                if (page.items == null || page.items.isEmpty()) {
                    callback.reportError(context.getString(R.string.conf_vote_net_more));
                    return;
                }
                // Clearing waits for a non-empty reply: offset 0 with 10 items gives exactly those
                // 10, and a later offset 10 with 5 items makes 15.
                if (offset == 0) {
                    records.clear();
                }
                records.addAll(page.items);
                callback.update(new ArrayList<VoteRecord>(records));
            }
        });
    }

    /**
     * Refreshes from offset 0 after a vote change; unlike doGetVoteList it clears the list even
     * when the page is empty and reports no count.
     */
    private void reload(final ListCallback callback) {
        netTool.doNetGetVoteList(cid(), 0, new ConfHttpListener() {
            @Override
            public void onResponse(ConfHttpResponse response) {
                ConfVoteRecord page = (ConfVoteRecord) response.getResp();
                if (response.getCode() != ConfHttpResponse.RESULT.OK || page == null) {
                    callback.fail(context.getString(R.string.conf_vote_net_error));
                    return;
                }
                records.clear();
                if (page.items != null) {
                    records.addAll(page.items);
                }
                callback.done(new ArrayList<VoteRecord>(records));
            }
        });
    }

    private interface ListCallback {
        void done(ArrayList<VoteRecord> data);

        void fail(String msg);
    }

    /**
     * Finds the message for a failed vote or end-vote by looking for the numeric codes inside the
     * error text. The no-permission check comes first, so a text holding both codes reads as no
     * permission. A null or unmatched text gives the network error.
     */
    private String reason(ConfHttpResponse response) {
        String msg = response.getErrMsg();
        if (msg != null && msg.contains(String.valueOf(VoteNetTool.RESULT_NOPERMISSION))) {
            return context.getString(R.string.conf_vote_no_permission);
        }
        if (msg != null && msg.contains(String.valueOf(VoteNetTool.RESULT_END))) {
            return context.getString(R.string.conf_vote_ended);
        }
        return context.getString(R.string.conf_vote_net_error);
    }

    /**
     * result 1 赞成，2 反对
     */
    public void doVote(Context ctx, int recordId, int result, final IVoteCallback callback) {
        netTool.doNetVote(cid(), recordId, result, new ConfHttpListener() {
            @Override
            public void onResponse(ConfHttpResponse response) {
                if (response.getCode() != ConfHttpResponse.RESULT.OK) {
                    callback.onVoteFail(reason(response));
                    return;
                }
                // Success reaches the caller only after the list reloads, so a failed reload
                // arrives as onVoteFail even though the server accepted the vote.
                reload(new ListCallback() {
                    @Override
                    public void done(ArrayList<VoteRecord> data) {
                        callback.onVoteSuccess(data);
                    }

                    @Override
                    public void fail(String msg) {
                        callback.onVoteFail(msg);
                    }
                });
            }
        });
    }

    public void doEndVote(Context ctx, int recordId, final IEndVoteCallback callback) {
        netTool.doNetEndVote(cid(), recordId, new ConfHttpListener() {
            @Override
            public void onResponse(ConfHttpResponse response) {
                if (response.getCode() != ConfHttpResponse.RESULT.OK) {
                    callback.reportError(reason(response));
                    return;
                }
                // As in doVote, the end is confirmed to the caller only through the reloaded list,
                // and a reload failure comes back through reportError.
                reload(new ListCallback() {
                    @Override
                    public void done(ArrayList<VoteRecord> data) {
                        callback.update(data);
                    }

                    @Override
                    public void fail(String msg) {
                        callback.reportError(msg);
                    }
                });
            }
        });
    }
}
