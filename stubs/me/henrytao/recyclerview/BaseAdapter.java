// Stand-in for henrytao's recyclerview library (me.henrytao.recyclerview, not served): an adapter with header and footer rows around its items.
package me.henrytao.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View view) {
            super(view);
        }
    }

    private final int mHeaderCount;
    private final int mFooterCount;

    protected BaseAdapter(int headerCount, int footerCount) {
        mHeaderCount = headerCount;
        mFooterCount = footerCount;
    }

    public int getHeaderCount() {
        return mHeaderCount;
    }

    protected abstract int getBaseItemCount();

    protected abstract int getBaseItemViewType(int position);

    protected abstract RecyclerView.ViewHolder onCreateBaseItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindBaseItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mHeaderCount + getBaseItemCount() + mFooterCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderCount) {
            return TYPE_HEADER;
        }
        int base = position - mHeaderCount;
        return base < getBaseItemCount() ? getBaseItemViewType(base) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(inflater, parent, viewType);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(inflater, parent, viewType);
        }
        return onCreateBaseItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int base = position - mHeaderCount;
        if (position < mHeaderCount) {
            onBindHeaderViewHolder(holder, position);
        } else if (base < getBaseItemCount()) {
            onBindBaseItemViewHolder(holder, base);
        } else {
            onBindFooterViewHolder(holder, base - getBaseItemCount());
        }
    }
}
