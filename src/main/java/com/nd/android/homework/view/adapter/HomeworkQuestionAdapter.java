/*
 * Lists the questions of a homework task with a status icon for each and forwards item taps to one
 * listener. The id of the current question is fixed at construction, and onBindViewHolder compares
 * each entry's subTemplateDetailId against it to choose one of three icons. As in the other
 * adapters, the constructor's list is held and edited in place by setDataList. Each holder
 * remembers its bound entry so the click handler can report it.
 */
package com.nd.android.homework.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.homework.R;
import com.nd.android.homework.model.dto.DirectivesQuestionWrapper;

import java.util.List;

public class HomeworkQuestionAdapter extends RecyclerView.Adapter<HomeworkQuestionAdapter.QuestionViewHolder> {

    private Activity mContext;
    private List<DirectivesQuestionWrapper> mDirectivesQuestionList;
    private LayoutInflater mInflater;

    /**
     * Set only in the constructor, so moving the current marker needs a new adapter. Null is
     * allowed here, since it is only ever passed as the argument of equals.
     */
    private String mCurrentQuestionId;


    private OnRecyclerViewItemClickListener mOnItemClickListener;


    public HomeworkQuestionAdapter(Activity context, List<DirectivesQuestionWrapper> directivesQuestionList, String currentQuestionId) {
        mContext = context;
        mDirectivesQuestionList = directivesQuestionList;
        mCurrentQuestionId = currentQuestionId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.hkc_item_question, parent, false);
        final QuestionViewHolder questionViewHolder = new QuestionViewHolder(view);
        // Registered once per holder; it reads directivesQuestion at click time, so recycled views
        // report their latest entry, and taps before a listener is set do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, questionViewHolder.directivesQuestion);
                }
            }
        });
        return questionViewHolder;
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        DirectivesQuestionWrapper directivesQuestion = mDirectivesQuestionList.get(position);
        holder.directivesQuestion = directivesQuestion;
        // The sub-template name and question title are joined by a single space.
        holder.questionTitleTv.setText(directivesQuestion.subTemplateName + " " + directivesQuestion.questionTitle);
        // subTemplateDetailId must be non-null or this throws. The current question wins over the
        // read state: an entry with totalNum 20 and correctedNum 20 still gets the current tag if
        // its id matches.
        if (directivesQuestion.subTemplateDetailId.equals(mCurrentQuestionId)) {
            holder.questionStatusIv.setImageResource(R.drawable.hkc_ic_question_current_tag);
        } else {
            // Otherwise an entry counts as read only when every item is corrected: 20 of 20 gives
            // the read tag, while 12 of 20 gives the unread tag.
            if (directivesQuestion.totalNum == directivesQuestion.correctedNum) {
                holder.questionStatusIv.setImageResource(R.drawable.hkc_ic_question_have_read_tag);
            } else {
                holder.questionStatusIv.setImageResource(R.drawable.hkc_ic_question_not_read_tag);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mDirectivesQuestionList.size();
    }


    /**
     * Clearing comes first, so the argument must not be the held list itself.
     */
    public void setDataList(List<DirectivesQuestionWrapper> directivesQuestionList) {
        mDirectivesQuestionList.clear();
        mDirectivesQuestionList.addAll(directivesQuestionList);
        notifyDataSetChanged();
    }


    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout questionMainRl;
        public ImageView questionStatusIv;
        public TextView questionTitleTv;
        public DirectivesQuestionWrapper directivesQuestion;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionMainRl = (RelativeLayout) itemView.findViewById(R.id.rl_question_item_main);
            questionStatusIv = (ImageView) itemView.findViewById(R.id.iv_question_item_status_dot);
            questionTitleTv = (TextView) itemView.findViewById(R.id.tv_question_item_title);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, DirectivesQuestionWrapper directivesQuestion);
    }
}
