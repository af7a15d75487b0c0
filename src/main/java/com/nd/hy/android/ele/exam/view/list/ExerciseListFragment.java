/*
 * Shows a pull-to-refresh list of exercises fetched from the exam service, and opens the prepare
 * screen when a row is tapped. afterCreate wires the two mode toggles, the refresh listener and
 * the adapter, then starts the first load. refreshList fetches a page and passes it to updateData,
 * which swaps the adapter's list. The inner view holders share the fragment-level fields
 * mIsSkipPrepare and mMeasureProblemType, so each tap reads the toggles as they stand at click
 * time, not as they were when the row was bound.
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

import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.common.config.PrepareConfig;
import com.nd.hy.android.ele.exam.data.model.ExamInfo;
import com.nd.hy.android.ele.exam.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;

import java.util.List;

import rx.functions.Action1;

public class ExerciseListFragment extends BaseFragment {

    private SwipeRefreshLayout mContainer;
    private RecyclerView mList;
    private ListAdapter mListAdapter;

    private TextView mTvPrepareModeChange;
    private TextView mTvModeChange;

    /**
     * Flipped by the prepare toggle. When true, tapping a row only shows a message instead of
     * launching the prepare screen.
     */
    private boolean mIsSkipPrepare;
    /**
     * Holds either null or BRUSH, and is passed unchanged into the PrepareConfig built on each row
     * tap.
     */
    private MeasureProblemType mMeasureProblemType;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exercise_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        mContainer = (SwipeRefreshLayout) findView(R.id.srl_container);
        mList = (RecyclerView) findView(R.id.rv_exam);
        // Starts with no data, so getItemCount reports 0 until the first fetch returns.
        mListAdapter = new ListAdapter(null);

        mTvPrepareModeChange = (TextView) findView(R.id.tv_mode_change_prepare);
        // This initial label matches the initial false value of mIsSkipPrepare.
        mTvPrepareModeChange.setText("有准备页");
        mTvPrepareModeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is chosen from the value before the flip, so afterwards it describes
                // the new state: false shows the first label, true shows the second.
                if (mIsSkipPrepare) {
                    mTvPrepareModeChange.setText("有准备页");
                } else {
                    mTvPrepareModeChange.setText("无准备页");
                }
                mIsSkipPrepare = !mIsSkipPrepare;
            }
        });

        mTvModeChange = (TextView) findView(R.id.tv_mode_change);
        mTvModeChange.setText("正常模式");
        mTvModeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between BRUSH and null; any other value would also be replaced by BRUSH.
                if (mMeasureProblemType == MeasureProblemType.BRUSH) {
                    mMeasureProblemType = null;
                    mTvModeChange.setText("正常模式");
                } else {
                    mMeasureProblemType = MeasureProblemType.BRUSH;
                    mTvModeChange.setText("单题模式");
                }
            }
        });

        mContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        mContainer.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(mListAdapter);

        // The first load shows its own spinner, because refreshList turns refreshing on.
        refreshList();
    }

    private void refreshList() {
        // Turned on explicitly because the call from afterCreate does not come from a swipe. Both
        // the success and error paths turn it off again.
        mContainer.setRefreshing(true);
        // The arguments are fixed at 0 and 200. The result replaces the whole list; nothing is
        // appended.
        getDataLayer().getExamService().getExerciseList(0, 200)
                .compose(this.<ExercisePageResult>transformSchedulers())
                .subscribe(new Action1<ExercisePageResult>() {
                    @Override
                    public void call(ExercisePageResult result) {
                        mContainer.setRefreshing(false);
                        updateData(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the message is shown and the spinner stopped, while the list
                        // keeps its previous data.
                        showMessage(throwable.getMessage());
                        mContainer.setRefreshing(false);
                    }
                });
    }

    private void updateData(ExercisePageResult result) {
        // A null result leaves the current list untouched. A non-null result whose items are null
        // makes the adapter report zero rows.
        if (result != null) {
            mListAdapter.setData(result.getItems());
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the list reference it is given. setData alone does not redraw, so callers follow it
     * with notifyDataSetChanged, as updateData does.
     */
    private class ListAdapter extends RecyclerView.Adapter<ExamViewHolder> {

        private List<ExamInfo> mData;

        public ListAdapter(List<ExamInfo> data) {
            mData = data;
        }

        public void setData(List<ExamInfo> data) {
            mData = data;
        }

        public List<ExamInfo> getData() {
            return mData;
        }

        public ExamInfo getItem(int position) {
            // Returns null when there is no data. The position comes from RecyclerView and stays
            // below getItemCount.
            return getData() == null ? null : getData().get(position);
        }

        @Override
        public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExamViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hyee_list_item_exam_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ExamViewHolder holder, int position) {
            holder.populateView(getItem(position));
        }

        @Override
        public int getItemCount() {
            return getData() == null ? 0 : getData().size();
        }
    }

    private class ExamViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvItemName;
        private TextView mTvPaperLocation;

        public ExamViewHolder(View itemView) {
            super(itemView);
            mTvItemName = (TextView) itemView.findViewById(R.id.tv_item);
            mTvPaperLocation = (TextView) itemView.findViewById(R.id.tv_paper_location);

            // There is one listener per holder, and it reads the exam id from the tag set by
            // populateView. A recycled holder therefore launches whichever row it was last bound
            // to.
            mTvItemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that has never been bound has no tag and ignores taps.
                    if (mTvItemName.getTag() != null) {
                        if (mIsSkipPrepare) {
                            showMessage("无准备页，功能开发中");
                        } else {
                            // Built at click time, so it picks up the current mode toggle.
                            PrepareConfig prepareConfig = new PrepareConfig.Builder()
                                    .setExamId((String) mTvItemName.getTag())
                                    .setMeasureProblemType(mMeasureProblemType)
                                    .build();
                            ExercisePrepareActivity.launch(ExerciseListFragment.this.getContext(), prepareConfig);
                        }
                    }
                }
            });
        }

        public void populateView(ExamInfo examInfo) {
            mTvItemName.setText(examInfo.getTitle());
            // A paperLocation of 4 shows one label; every other value shows the other.
            mTvPaperLocation.setText(examInfo.getPaperLocation() == 4 ? "NDR" : "ELE");
            mTvItemName.setTag(examInfo.getId());
        }
    }

}
