/*
 * Binds exam entries to competition list rows for RecyclerViewHeaderFooterAdapter. The fragment
 * passes the zone type at construction and the list through setDataList. populateViewHolder then
 * computes each row's remaining time with ExamTimeZoneTypeHelper, formats the begin and end times
 * as HH:mm, and opens CompetitionPrepareActivity for that exam when the row is tapped. Because the
 * owning fragment rebinds all rows on each timer tick, the remaining time is recalculated at every
 * bind.
 */
package com.nd.hy.android.e.exam.center.main.view.competition.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.e.exam.center.main.utils.TimeUtil;
import com.nd.hy.android.e.exam.center.main.view.competition.prepare.CompetitionPrepareActivity;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.e.exam.center.main.vp.helper.ExamTimeZoneTypeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞赛列表item类
 */

public class CompetitionListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<CompetitionListIntermediary.ViewHolder> {
    private Context mContext;
    private List<ExamList.Exam> mDataList;
    private ExamTimeZoneType mExamTimeZoneType;

    public CompetitionListIntermediary(Context context, ExamTimeZoneType examTimeZoneType) {
        this.mContext = context;
        this.mExamTimeZoneType = examTimeZoneType;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.hyeec_list_item_competition, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void populateViewHolder(ViewHolder holder, final int position) {
        final ExamList.Exam exam = mDataList.get(position);
        long surplusSecond;
        // Subtracts the parsed end time from the parsed end-answer time and passes the difference
        // to the helper, together with the raw begin and end times.
        long endAnswerTimeMillis = DateUtil.formatLong(exam.getEndAnswerTime()) - DateUtil.formatLong(exam.getEndTime());
        surplusSecond = ExamTimeZoneTypeHelper.getSurplusTime(mExamTimeZoneType, exam.getBeginTime(), exam.getEndTime(), endAnswerTimeMillis);

        // A helper result of -1 shows the infinite-time text instead of a formatted countdown.
        if (surplusSecond == -1) {
            holder.mTvSurplusTime.setText(R.string.hyeec_infinite_time);
        } else {
            holder.mTvSurplusTime.setText(TimeUtil.formatRemain(mContext, surplusSecond));
        }
        holder.mTvCompetitionName.setText(exam.getTitle());
        String endTime;
        // An empty end time shows the infinite-time text, while the begin time is always formatted
        // as HH:mm.
        if (TextUtils.isEmpty(exam.getEndTime())) {
            endTime = mContext.getString(R.string.hyeec_infinite_time);
        } else {
            endTime = TimeUtil.dateToString(DateUtil.format(exam.getEndTime()), "HH:mm");
        }
        holder.mTvStartTime.setText(mContext.getString(R.string.hyeec_time_range,
                TimeUtil.dateToString(DateUtil.format(exam.getBeginTime()), "HH:mm"),
                endTime));
        holder.mTvJoinCount.setText(String.valueOf(exam.getExamineeCount()));
        // The status label depends only on the zone type, so every row in a list shows the same
        // one.
        holder.mTvStatus.setText(mContext.getString(getCompetitionStatus()));
        holder.mViewItemClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured exam makes a tap open the exam that was bound when the row was last
                // populated.
                CompetitionPrepareActivity.launch(mContext, exam.getExamId());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setDataList has been called.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an unset or empty list; on a non-empty list, an out-of-range position
        // throws from List.get.
        if (mDataList != null && !mDataList.isEmpty()) {
            return mDataList.get(position);
        } else {
            return null;
        }
    }

    /** 获取竞赛状态 */
    private int getCompetitionStatus() {
        int resId;
        switch (mExamTimeZoneType) {
            case JOIN:
                resId = R.string.hyeec_join;
                break;
            case APPOINT:
                resId = R.string.hyeec_appoint;
                break;
            case CHALLENGE:
                resId = R.string.hyeec_challenge;
                break;
            // Any zone type other than the three handled above gets the finished label.
            default:
                resId = R.string.hyeec_finished;
                break;
        }
        return resId;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvSurplusTime;
        private TextView mTvCompetitionName;
        private TextView mTvStartTime;
        private TextView mTvJoinCount;
        private TextView mTvStatus;
        private View mViewItemClick;

        ViewHolder(View itemView) {
            super(itemView);
            this.mTvSurplusTime = (TextView) itemView.findViewById(R.id.tv_surplus_time);
            this.mTvCompetitionName = (TextView) itemView.findViewById(R.id.tv_competition_name);
            this.mTvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            this.mTvJoinCount = (TextView) itemView.findViewById(R.id.tv_join_count);
            this.mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            this.mViewItemClick = itemView.findViewById(R.id.view_item_click);
        }
    }

    public void setDataList(List<ExamList.Exam> dataList) {
        // A null argument is replaced by a new empty list. Otherwise the caller's list is kept
        // rather than copied, so later changes to it appear once the adapter is notified.
        mDataList = dataList == null ? new ArrayList<ExamList.Exam>() : dataList;
    }
}
