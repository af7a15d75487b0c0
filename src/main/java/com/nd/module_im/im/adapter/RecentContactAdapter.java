/*
 * Backs a RecyclerView with a SortedList of recent conversations, ordered from largest to smallest
 * by one number per row. That number is the largest of four values: end time, weight, top time and
 * message time. The SortedList callback is tied to this adapter, so adding, updating or removing
 * through getList sends the matching insert, move, change or remove notifications automatically.
 * Two entries count as the same row when their conversation ids match.
 */
package com.nd.module_im.im.adapter;

import android.app.Activity;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.module_im.R;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.topLevel.EndTimeValue;
import com.nd.module_im.im.viewmodel.topLevel.ISortValue;
import com.nd.module_im.im.viewmodel.topLevel.MsgTimeValue;
import com.nd.module_im.im.viewmodel.topLevel.PspWeightValue;
import com.nd.module_im.im.viewmodel.topLevel.TopTimeValue;
import com.nd.module_im.im.widget.RecentContactItemView;

import java.util.Arrays;
import java.util.List;

/**
 * 最近会话: 按排序值(弹出到期时间、公众号权重、置顶时间、最后消息或草稿时间, 取最大者)从大到小
 */
public class RecentContactAdapter extends RecyclerView.Adapter<RecentContactItemView> {
    /**
     * The order of this list does not change the result, because sortValue keeps only the maximum.
     */
    private static final List<ISortValue> SORT_VALUES = Arrays.<ISortValue>asList(new EndTimeValue(),
            new PspWeightValue(), new TopTimeValue(), new MsgTimeValue());

    private final Activity mActivity;
    private final SortedList<IRecentConversation> mList;

    public RecentContactAdapter(Activity activity) {
        mActivity = activity;
        mList = new SortedList<>(IRecentConversation.class, new SortedListAdapterCallback<IRecentConversation>(this) {
            @Override
            public int compare(IRecentConversation a, IRecentConversation b) {
                // b is compared before a, so the order is descending: a row with value 200 comes
                // before one with 100.
                return Long.compare(sortValue(b), sortValue(a));
            }

            @Override
            public boolean areContentsTheSame(IRecentConversation oldItem, IRecentConversation newItem) {
                // Always false, so every update of an existing row is reported as a change and the
                // row is rebound.
                return false;
            }

            @Override
            public boolean areItemsTheSame(IRecentConversation a, IRecentConversation b) {
                // Matching on conversation id lets a new object for the same conversation replace
                // the old row instead of adding a second one.
                return a.getConversation().getConversationId().equals(b.getConversation().getConversationId());
            }
        });
    }

    static long sortValue(IRecentConversation conversation) {
        // Starting at 0 means negative values never win. If the four values are 5, 0, 9 and 7 the
        // result is 9; if all are 0 or below, the row sorts as 0.
        long value = 0;
        for (ISortValue sortValue : SORT_VALUES) {
            value = Math.max(value, sortValue.getValue(conversation));
        }
        return value;
    }

    public SortedList<IRecentConversation> getList() {
        return mList;
    }

    @Override
    public RecentContactItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentContactItemView(LayoutInflater.from(mActivity).inflate(R.layout.im_chat_item_recent_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(RecentContactItemView holder, int position) {
        holder.bind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
