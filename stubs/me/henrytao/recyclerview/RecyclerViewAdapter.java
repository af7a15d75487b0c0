// Stand-in for henrytao's recyclerview library (me.henrytao.recyclerview, not served): wraps an adapter with header and footer rows; the wrapped adapter's changes move by the header count.
package me.henrytao.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class RecyclerViewAdapter extends BaseAdapter {
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mBase;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public RecyclerViewAdapter(RecyclerView.Adapter base, int headerCount, int footerCount) {
        super(headerCount, footerCount);
        mBase = base;
        final int offset = headerCount;
        base.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + offset, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + offset, toPosition + offset);
            }
        });
    }

    @Override
    protected int getBaseItemCount() {
        return mBase.getItemCount();
    }

    @Override
    protected int getBaseItemViewType(int position) {
        return mBase.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBaseItemViewHolder(ViewGroup parent, int viewType) {
        return mBase.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindBaseItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        mBase.onBindViewHolder(holder, position);
    }
}
