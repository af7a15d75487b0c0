/*
 * Shows one exam's ranking list. newInstance packs the exam id, session id and ranking type into
 * arguments, and afterCreate reads them back, sets up the header and asks the exam service for the
 * rankings. Rows are built by ExamRankIntermediary inside a RecyclerViewHeaderFooterAdapter. The
 * loading layer hides when the request ends either way, and on failure a tip shows the error
 * message.
 */
package com.nd.hy.android.ele.exam.view.ranking;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import rx.functions.Action1;

/**
 * An exam's ranking: by best score (type 1) or around a session's score (type 2).
 */
public class ExamRankingListFragment extends BaseFragment {

    private String mExamId;
    private String mSessionId;
    private String mRankingType;

    /**
     * The values go into arguments, not fields, so they survive the system recreating the
     * fragment. afterCreate reads the same three keys.
     */
    public static ExamRankingListFragment newInstance(String examId, String sessionId, String rankingType) {
        ExamRankingListFragment fragment = new ExamRankingListFragment();
        Bundle args = new Bundle();
        args.putString("EXAM_ID", examId);
        args.putString("SESSION_ID", sessionId);
        args.putString("RANKING_TYPE", rankingType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_ranking;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Read on every afterCreate. A missing key gives null, which is passed to the service as
        // is.
        mExamId = getArguments().getString("EXAM_ID");
        mSessionId = getArguments().getString("SESSION_ID");
        mRankingType = getArguments().getString("RANKING_TYPE");
        ExamSimpleHeader header = findView(R.id.sh_header);
        // The header's back action finishes the hosting activity.
        header.bindBackAction(getActivity());
        header.setCenterText(R.string.hyee_ranking);
        final RelativeLayout loading = findView(R.id.rl_loading);
        final RelativeLayout tip = findView(R.id.rl_tip);
        final TextView tipText = findView(R.id.tv_tip);
        RecyclerView list = findView(R.id.rv_ranking);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The intermediary holds the rankings, and the adapter only asks it for counts, view types
        // and bound rows.
        final ExamRankIntermediary intermediary = new ExamRankIntermediary(getActivity());
        // No headers or footers are added here, so adapter positions equal intermediary positions.
        final RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        // The argument order differs from newInstance: exam id, then ranking type, then session
        // id.
        getDataLayer().getExamService().getExamRanking(mExamId, mRankingType, mSessionId)
                .compose(this.<List<UserExamRanking>>transformSchedulers())
                .subscribe(new Action1<List<UserExamRanking>>() {
                    @Override
                    public void call(List<UserExamRanking> rankings) {
                        loading.setVisibility(View.GONE);
                        // The rankings go to the intermediary first and then the whole list is
                        // redrawn, because the adapter's count comes from the intermediary.
                        intermediary.setRankList(rankings);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the loading layer still hides and the tip takes its place with
                        // the error text. The list stays empty.
                        loading.setVisibility(View.GONE);
                        tip.setVisibility(View.VISIBLE);
                        tipText.setText(throwable.getMessage());
                    }
                });
    }
}
