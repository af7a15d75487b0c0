/*
 * Shows one row per HomeworkCorrectRate in a RecyclerView, filling each row's three text views
 * with the subject name, the total and the error count. The list given to the constructor is held
 * by reference, and setDataList refills that same list and then redraws every row.
 */
package com.nd.android.homework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.homework.R;
import com.nd.android.homework.model.dto.HomeworkCorrectRate;

import java.util.List;

public class HomeworkCorrectRateAdapter extends RecyclerView.Adapter<HomeworkCorrectRateAdapter.HomeworkCorrectRateViewHolder> {
    private Context mContext;
    private List<HomeworkCorrectRate> mHomeworkCorrectRateList;
    private LayoutInflater mInflater;

    public HomeworkCorrectRateAdapter(Context context, List<HomeworkCorrectRate> list) {
        this.mContext = context;
        this.mHomeworkCorrectRateList = list;
        this.mInflater = LayoutInflater.from(context);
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

    @Override
    public HomeworkCorrectRateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves the attaching to RecyclerView.
        return new HomeworkCorrectRateViewHolder(mInflater.inflate(R.layout.hkc_item_report_ranking, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeworkCorrectRateViewHolder holder, int position) {
        HomeworkCorrectRate homeworkCorrectRate = mHomeworkCorrectRateList.get(position);

        holder.subjectName.setText(homeworkCorrectRate.subjectName);
        // Numbers are concatenated into strings because TextView.setText with an int would be read
        // as a string resource id.
        holder.totalQuestionNum.setText("" + homeworkCorrectRate.total);
        // The view held as finishNum displays errorNum.
        holder.finishNum.setText("" + homeworkCorrectRate.errorNum);
    }

    @Override
    public int getItemCount() {
        return mHomeworkCorrectRateList.size();
    }

    public void setDataList(List<HomeworkCorrectRate> items) {
        // The held list must support clear and addAll. Passing that same list as items empties it,
        // since clear runs before the copy.
        mHomeworkCorrectRateList.clear();
        mHomeworkCorrectRateList.addAll(items);
        notifyDataSetChanged();
    }
}
