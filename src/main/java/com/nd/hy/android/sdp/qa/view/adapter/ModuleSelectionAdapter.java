/*
 * RecyclerView adapter that lists module titles as single-choice rows and checks the row at the
 * fixed selected index. Rows use a platform layout whose root is a checkable TextView, so an
 * anonymous ViewHolder is enough. A click reports the holder's current adapter position to an
 * optional listener.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;

import java.util.List;

/**
 * 可选模块列表，当前选中的一项勾选
 */
public class ModuleSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ModuleItem> mDatas;
    /**
     * Fixed at construction; setDatas swaps the list but keeps this index, so it can point at a
     * different item afterwards.
     */
    private final int mSelected;
    private OnItemClickListener mListener;

    public ModuleSelectionAdapter(List<ModuleItem> datas, int selected) {
        mDatas = datas;
        mSelected = selected;
    }

    /**
     * Does not notify the RecyclerView, so the new list appears only after a notify call.
     */
    public void setDatas(List<ModuleItem> datas) {
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(mDatas.get(position).getTitle());
        ((android.widget.Checkable) view).setChecked(position == mSelected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Read at click time so the position stays correct after items shift; it is
                    // NO_POSITION (-1) while a layout update is pending.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }
}
