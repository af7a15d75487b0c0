/*
 * Shows a list of learning-unit cards followed by one status row, and turns taps into listener
 * calls or page jumps. Each card's unit gets its extra data bound by unit type, then a template
 * view model supplies the status and description text. The status row's text and visibility come
 * from mLoadState and mCanPage, which the owner sets, and tapping that row always calls
 * onBottomLoadMoreClick. Open-course and auxo-train cards go to the listener as EleStudyListItem;
 * other units open the model's item-click command through AppFactory.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListItem;
import com.nd.hy.android.elearning.mystudy.module.StudyTypeItem;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineOnClickListener;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.model.extra.MyCourseUnitExtra;
import com.nd.sdp.android.learning.card.model.extra.MyExamUnitExtra;
import com.nd.sdp.android.learning.card.model.extra.MySpecialtyUnitExtra;
import com.nd.sdp.android.learning.card.model.extra.MyTrainUnitExtra;
import com.nd.sdp.android.view.template.vm.TempAModel;
import com.nd.sdp.android.view.template.vm.TempDModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

/**
 * 我的学习卡片列表，末尾一行为加载状态：0 加载中，1 加载失败（点击重试），2 没有更多，3 可继续加载
 */
public class EleStudyMineCompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every position below mData.size() is a card; the one position after them is the status row.
     */
    private static final int TYPE_CARD = 0;
    private static final int TYPE_BOTTOM = 1;

    private final Context mContext;
    private final EleStudyMineOnClickListener mListener;
    private List<LearningUnit> mData;
    /**
     * Starts at 3, can load more. It must stay within 0 to 3, because onBindViewHolder uses it
     * directly as an array index.
     */
    private int mLoadState = 3;
    /**
     * Whether more pages exist; false hides the status row unless loading failed.
     */
    private boolean mCanPage;

    public EleStudyMineCompleteAdapter(Context context, List<LearningUnit> data, EleStudyMineOnClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    /**
     * Swaps the list reference without notifying the view; rows change on the next notify, such as
     * the one in setBottomState.
     */
    public void setData(List<LearningUnit> data) {
        mData = data;
    }

    public void setCanPage(boolean canPage) {
        mCanPage = canPage;
    }

    public int getLoadState() {
        return mLoadState;
    }

    /**
     * Any state change redraws the whole list, not only the status row.
     */
    public void setBottomState(int state) {
        mLoadState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the status, so an empty list still yields a count of 1.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? TYPE_CARD : TYPE_BOTTOM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_CARD ? R.layout.ele_mystudy_item_card : R.layout.ele_mystudy_item_bottom;
        // ViewHolder is abstract, so an empty anonymous subclass just holds the inflated view;
        // binding looks up the children by id each time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {
        };
    }

    /** 按单元类型绑定卡片数据 */
    private static void bindExtra(LearningUnit unit) {
        // A unit that already carries extra data is left as is, so rebinding a recycled row does
        // not bind it again; unknown unit types stay without extra data.
        if (unit.getExtraData() != null) {
            return;
        }
        if ("open-course".equals(unit.getUnitType())) {
            MyCourseUnitExtra.bind(unit);
        } else if ("auxo-train".equals(unit.getUnitType())) {
            MyTrainUnitExtra.bind(unit);
        } else if ("auxo-specialty".equals(unit.getUnitType())) {
            MySpecialtyUnitExtra.bind(unit);
        } else if ("exam".equals(unit.getUnitType())) {
            MyExamUnitExtra.bind(unit);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_BOTTOM) {
            TextView bottom = (TextView) view.findViewById(R.id.tv_bottom);
            // The order must match mLoadState, so state 2 shows the no-more string.
            int[] texts = {R.string.ele_mystudy_loading, R.string.ele_mystudy_load_fail,
                    R.string.ele_mystudy_no_more, R.string.ele_mystudy_load_more};
            bottom.setText(texts[mLoadState]);
            // The row shows when paging is on or loading failed. With canPage false and state 1 it
            // stays visible so retry can be tapped; with canPage false and state 2 it is GONE.
            view.setVisibility(mCanPage || mLoadState == 1 ? View.VISIBLE : View.GONE);
            // The tap calls onBottomLoadMoreClick whatever the state, including a retry after a
            // failure.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onBottomLoadMoreClick();
                }
            });
            return;
        }
        final LearningUnit unit = mData.get(position);
        bindExtra(unit);
        final TempViewModel model = unit.getViewModel(mContext);
        ((TextView) view.findViewById(R.id.tv_title)).setText(unit.getTitle());
        CharSequence status = null;
        CharSequence desc = null;
        // Only TempAModel and TempDModel supply text; any other model, or null, leaves status and
        // description empty. A TempDModel shows its end time as the description.
        if (model instanceof TempAModel) {
            status = ((TempAModel) model).getStatus();
            desc = ((TempAModel) model).getDescBottom();
        } else if (model instanceof TempDModel) {
            status = ((TempDModel) model).getStatus();
            desc = ((TempDModel) model).getEndTime();
        }
        ((TextView) view.findViewById(R.id.tv_status)).setText(status);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(desc);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing is by unit type. Open-course and auxo-train go to the listener with the
                // matching StudyTypeItem type, other types open the model's click command, and a
                // unit with neither does nothing on tap.
                if ("open-course".equals(unit.getUnitType())) {
                    mListener.onItemClick(new EleStudyListItem(StudyTypeItem.TYPE_PUBLIC_COURSE, unit.getUnitId(), unit.getTitle()));
                } else if ("auxo-train".equals(unit.getUnitType())) {
                    mListener.onItemClick(new EleStudyListItem(StudyTypeItem.TYPE_TRAIN, unit.getUnitId(), unit.getTitle()));
                } else if (model != null && model.getItemClickCmd() != null) {
                    AppFactory.instance().goPage(mContext, model.getItemClickCmd());
                }
            }
        });
    }
}
