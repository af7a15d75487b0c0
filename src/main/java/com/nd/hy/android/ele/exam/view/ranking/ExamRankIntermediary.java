/*
 * Binds ranking entries to rows for a RecyclerView through RecyclerViewHeaderFooterAdapter's
 * intermediary interface. setRankList replaces the list and addRankList appends to it.
 * mBasePosition offsets the rank each row shows, so an appended block can keep counting from where
 * an earlier one stopped. populateViewHolder fills in the display name, score and time, a circular
 * avatar loaded by Glide, the rank badge, and a colour for the user UcManager reports.
 */
package com.nd.hy.android.ele.exam.view.ranking;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 排行榜 RecyclerView adapter
 */
public class ExamRankIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<ExamRankIntermediary.ViewHolder> {

    /**
     * Starts empty, so the count is 0 before any list is set. setRankList keeps the caller's list
     * object itself, and later addRankList calls append to that same object.
     */
    private List<UserExamRanking> rankList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Rank offset added to each row's index: with a base of 20, row 0 shows rank 21.
     */
    private int mBasePosition;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvPosition;
        private ImageView mIvAvatar;
        private TextView mTvName;
        private TextView mTvScore;
        private TextView mTvCostTime;


        public ViewHolder(View itemView) {
            super(itemView);

            mTvPosition = (TextView) itemView.findViewById(R.id.exam_rank_position);
            mIvAvatar = (ImageView) itemView.findViewById(R.id.exam_rank_head);
            mTvName = (TextView) itemView.findViewById(R.id.exam_rank_name);
            mTvScore = (TextView) itemView.findViewById(R.id.exam_rank_score);
            mTvCostTime = (TextView) itemView.findViewById(R.id.exam_rank_cost_time);
            // Applies only on API 17 and up, where the layout-direction call exists, and only when
            // the default locale is right-to-left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                //because of the username lenth is not fixed,gravity need depend language
                mTvName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }
    }

    public ExamRankIntermediary(Context context) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout_ attributes on the row's root are not applied.
        return new ViewHolder(layoutInflater.inflate(R.layout.hyee_list_item_exam_rank, null));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    @Override
    public UserExamRanking getItem(int position) {
        return rankList.get(position);
    }

    public void setRankList(List<UserExamRanking> rankList) {
        this.rankList = rankList;
    }

    public void setBasePosition(int position) {
        this.mBasePosition = position;
    }

    public int getBasePosition() {
        return this.mBasePosition;
    }

    public void addRankList(List<UserExamRanking> rankList) {
        this.rankList.addAll(rankList);
    }

    @Override
    public void populateViewHolder(final ViewHolder holder, int position) {
        UserExamRanking userExamRanking = rankList.get(position);
        String name = userExamRanking.getUserName();
        // The name falls back to the user id, then to a fixed not-found string when both are null
        // or empty.
        if (TextUtils.isEmpty(name)) {
            name = userExamRanking.getUserId();
            if (TextUtils.isEmpty(name)) {
                name = mContext.getString(R.string.hyee_user_no_exist);
            }
        }
        holder.mTvName.setText(name);
        holder.mTvScore.setText(NumberUtil.decimalFormatScore(userExamRanking.getBestScore(), 1));
        holder.mTvCostTime.setText(ExamBusinessUtil.calculateCostTime(userExamRanking.getCostTimes()));

        // 头像url，进行圆角处理
        final BitmapImageViewTarget target = new BitmapImageViewTarget(holder.mIvAvatar) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.mIvAvatar.setImageDrawable(circularBitmapDrawable);
            }
        };

        Glide.with(mContext)
                .load(userExamRanking.getPhotoUrl())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.hyee_person_image_empty)
                .into(target);

        // Ranks start at one: with base 0, position 2 shows 3.
        setPositionTextStyle(holder, mBasePosition + position + 1);
        setUserNameTextStyle(holder.mTvName, userExamRanking.getUserId());
    }

    /**
     * 设置姓名TextView的文字样式
     *
     * @param textView  TextView
     * @param studentId 用户ID
     */
    private void setUserNameTextStyle(TextView textView, String studentId) {
        // The current user's row uses colour 14 and everyone else uses colour 1. A null id never
        // matches.
        if (studentId != null && studentId.equals(UcManager.getUserId())) {
            textView.setTextColor(mContext.getResources().getColor(R.color.hyee_color_14));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.hyee_color_1));
        }
    }

    /**
     * 设置排名TextView的文字样式
     *
     * @param vh       viewholder
     * @param position 排名
     */
    private void setPositionTextStyle(ViewHolder vh, int position) {
        vh.mTvPosition.setText(String.valueOf(position));
        // The top three get colour 7 and their own background. From rank 4 on, colour 14 is used
        // and the background is cleared with 0, so a recycled holder drops a background left from
        // an earlier top-three row.
        if (position <= 3) {
            vh.mTvPosition.setTextColor(AppContextUtil.getColor(R.color.hyee_color_7));
            switch (position) {
                case 1:
                    vh.mTvPosition.setBackgroundResource(R.drawable.hyee_bg_ranking_position1);
                    break;
                case 2:
                    vh.mTvPosition.setBackgroundResource(R.drawable.hyee_bg_ranking_position2);
                    break;
                case 3:
                    vh.mTvPosition.setBackgroundResource(R.drawable.hyee_bg_ranking_position3);
                    break;
                default:
                    break;
            }
        } else {
            vh.mTvPosition.setTextColor(AppContextUtil.getColor(R.color.hyee_color_14));
            vh.mTvPosition.setBackgroundResource(0);
        }
    }

}
