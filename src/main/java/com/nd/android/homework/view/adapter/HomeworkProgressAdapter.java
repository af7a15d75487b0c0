/*
 * Shows one row per subject with its total and finished question counts in a RecyclerView. The
 * adapter keeps the list passed to its constructor and reads from it by position in
 * onBindViewHolder. setDataList replaces that list's contents in place and redraws every row.
 * Holders only cache the three text views, and no click handling is set up.
 */
package com.nd.android.homework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.homework.R;
import com.nd.android.homework.model.dto.HomeworkProgressItem;

import java.util.List;

public class HomeworkProgressAdapter extends RecyclerView.Adapter<HomeworkProgressAdapter.HomeworkCorrectRateViewHolder> {


    private LayoutInflater mInflater;
    private List<HomeworkProgressItem> mHomeworkProgressList;
    private Context mContext;

    public HomeworkProgressAdapter(Context context, List<HomeworkProgressItem> homeworkCorrectRateList) {
        mContext = context;
        mHomeworkProgressList = homeworkCorrectRateList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeworkCorrectRateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.hkc_item_report_ranking, parent, false);
        return new HomeworkCorrectRateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeworkCorrectRateViewHolder holder, int position) {
        HomeworkProgressItem homeworkProgressItem = mHomeworkProgressList.get(position);
        holder.subjectName.setText(homeworkProgressItem.subjectName);
        // Appending "" makes the count a String, so the CharSequence overload of setText is used;
        // an int passed directly would be read as a string resource id.
        holder.totalQuestionNum.setText(homeworkProgressItem.totalQuestionNum + "");
        holder.finishNum.setText(homeworkProgressItem.finishedQuestionNum + "");
    }

    @Override
    public int getItemCount() {
        return mHomeworkProgressList.size();
    }


    /**
     * The held list is cleared first, so passing that same list back in would leave the adapter
     * empty.
     */
    public void setDataList(List<HomeworkProgressItem> homeworkProgressItemList) {
        mHomeworkProgressList.clear();
        mHomeworkProgressList.addAll(homeworkProgressItemList);
        notifyDataSetChanged();
    }


    class HomeworkCorrectRateViewHolder extends RecyclerView.ViewHolder {

        TextView subjectName;
        TextView totalQuestionNum;
        TextView finishNum;

        public HomeworkCorrectRateViewHolder(View itemView) {
            super(itemView);
            subjectName = (TextView) itemView.findViewById(R.id.tv_report_ranking_item_subject);
            totalQuestionNum = (TextView) itemView.findViewById(R.id.tv_report_ranking_item_question_num);
            finishNum = (TextView) itemView.findViewById(R.id.tv_report_ranking_item_third_num);
        }
    }


}
