/*
 * Lists the user's exams. refreshList calls getExamList with arguments 0 and 200, replaces mExams
 * with the result's items and redraws the RecyclerView. Both the first load in afterCreate and
 * each pull-to-refresh go through refreshList. Each row shows an exam title, and a tap opens
 * ExamPrepareActivity with that exam's id.
 */
package com.nd.hy.android.ele.exam.view.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamInfo;
import com.nd.hy.android.ele.exam.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The user's exams; a tap opens the exam's preparation page.
 */
public class ExamListFragment extends BaseFragment {

    /**
     * The adapter's backing list. It is only cleared and refilled, so the adapter keeps the same
     * reference across refreshes.
     */
    private final List<ExamInfo> mExams = new ArrayList<>();
    /**
     * Its spinner is turned on at the start of each load and off on both success and error.
     */
    private SwipeRefreshLayout mContainer;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        mContainer = findView(R.id.srl_container);
        RecyclerView list = findView(R.id.rv_exam);
        // An inline adapter with a single row type, reading straight from mExams.
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Rows
                // look up their TextView at each bind rather than caching it.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hyee_list_item_exam_list, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ExamInfo exam = mExams.get(position);
                TextView name = (TextView) holder.itemView.findViewById(R.id.tv_item);
                name.setText(exam.getTitle());
                // A new listener is set on each bind, so a recycled row opens the exam it now
                // shows, not the one it first showed.
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExamPrepareActivity.launch(getActivity(), exam.getId());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mExams.size();
            }
        };
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(mAdapter);
        mContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        // The first load runs here, once the layout manager, adapter and refresh listener are in
        // place.
        refreshList();
    }

    private void refreshList() {
        // The spinner is shown by hand, since a programmatic load does not trigger it the way a
        // pull does.
        mContainer.setRefreshing(true);
        // Results arrive on the main thread through transformSchedulers, so the callbacks below
        // may touch views.
        getDataLayer().getExamService().getExamList(0, 200)
                .compose(this.<ExercisePageResult>transformSchedulers())
                .subscribe(new Action1<ExercisePageResult>() {
                    @Override
                    public void call(ExercisePageResult result) {
                        mContainer.setRefreshing(false);
                        // Clear then addAll replaces the list rather than appending to it. For
                        // example, 3 exams on screen and 5 returned leaves 5 rows, not 8.
                        mExams.clear();
                        mExams.addAll(result.getItems());
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the previous list stays on screen. Only the spinner stops,
                        // and the error text is shown as a toast.
                        mContainer.setRefreshing(false);
                        showMessage(throwable.getMessage());
                    }
                });
    }
}
