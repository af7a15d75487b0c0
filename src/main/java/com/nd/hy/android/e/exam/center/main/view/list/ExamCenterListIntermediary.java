/*
 * Binds the exam center list's rows for a RecyclerViewHeaderFooterAdapter. The caller sets a list
 * of LearningUnit: a unit whose id is the "ITEM_IS_EMPTY" marker becomes an EmptyView row, and any
 * other unit becomes a card filled from its TempCModel view model. The row type decides both which
 * view getViewHolder builds and whether populateViewHolder fills it.
 */
package com.nd.hy.android.e.exam.center.main.view.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.EmptyView;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.view.template.vm.TempCModel;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

/**
 * The exam cards of the exam center list (or one empty row). A tap runs the card's command: a
 * page address is opened, any other command goes to the bus as "VtEventCmd".
 */
public class ExamCenterListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RecyclerView.ViewHolder> {

    private static final int TYPE_CARD = 0;
    private static final int TYPE_EMPTY = 1;

    private final Context mContext;
    /**
     * Null until setDataList is called; getItemCount then reports 0, but getItemViewType and
     * getItem need a list.
     */
    private List<LearningUnit> mDataList;

    public ExamCenterListIntermediary(Context context) {
        mContext = context;
    }

    public void setDataList(List<LearningUnit> dataList) {
        mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // An empty row is a fresh EmptyView; a card is inflated without attaching, because
        // RecyclerView adds it itself.
        View view = viewType == TYPE_EMPTY ? new EmptyView(mContext)
                : LayoutInflater.from(mContext).inflate(R.layout.hyeec_list_item_exam_center, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void populateViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        // The unit's view model must be a TempCModel, or this cast throws ClassCastException.
        final TempCModel model = (TempCModel) mDataList.get(position).getViewModel(mContext);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_title)).setText(model.getTitle());
        ((TextView) view.findViewById(R.id.tv_status)).setText(model.getStatus());
        ((TextView) view.findViewById(R.id.tv_desc)).setText(model.getEndTime());
        ((TextView) view.findViewById(R.id.tv_join_count)).setText(model.getUserCount());
        // Set on every bind, so a reused holder's listener is replaced and points at the current
        // row's model.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cmd = model.getItemClickCmd();
                if (cmd != null && cmd.startsWith("cmp://")) {
                    AppFactory.instance().goPage(mContext, cmd);
                } else {
                    EventBus.postEvent("VtEventCmd", cmd);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // equals is called on the literal, so a unit with a null id counts as a card.
        return "ITEM_IS_EMPTY".equals(mDataList.get(position).getUnitId()) ? TYPE_EMPTY : TYPE_CARD;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }
}
