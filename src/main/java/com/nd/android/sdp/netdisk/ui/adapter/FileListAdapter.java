/*
 * Provides a RecyclerView adapter that owns a list of NetDiskDentry items and hands view-holder
 * creation to an IFileAdapter strategy: list or icon, chosen by the view mode. A view type is the
 * dentry type value shifted left by the mode's shift, and createDentryViewHolder shifts it back,
 * so both sides must read the same viewMode. Binding gives each holder its dentry and then, when
 * the injected thumbnail provider reports an active transfer, that transfer's TransmitDentry.
 * Directory holders get directoryListener; every other holder gets itemListener.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.android.sdp.netdisk.data.thumbnail.DentryThumbnailProvider;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.ComponentHolder;
import com.nd.android.sdp.netdisk.ui.enunn.DentryType;
import com.nd.android.sdp.netdisk.ui.enunn.ViewMode;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.inject.Inject;

public class FileListAdapter extends RecyclerView.Adapter {
    private static final String TAG = FileListAdapter.class.getSimpleName();

    @Inject
    DentryThumbnailProvider netdiskHelper;

    private ViewMode viewMode = ViewMode.AsList;
    private List<NetDiskDentry> dentries = new ArrayList<>();
    private IFileAdapter listAdapter;
    private IFileAdapter iconAdapter;
    private IFileAdapter currentAdapter;
    private IFileAdapter.ItemEventListener itemListener;
    private IFileAdapter.ItemEventListener directoryListener;

    /**
     * Uses the given adapter as both the current and the list strategy, and viewMode keeps its
     * AsList default. A later switch to AsList therefore reuses this adapter instead of creating a
     * FileListAdapter_List. Unlike the other constructor, the listeners may be null here.
     */
    FileListAdapter(IFileAdapter adapter, IFileAdapter.ItemEventListener itemListener, IFileAdapter.ItemEventListener directoryListener) {
        if (adapter == null) throw new IllegalArgumentException();
        this.itemListener = itemListener;
        this.directoryListener = directoryListener;
        // Injection must happen before any binding, because bindDentryViewHolder reads
        // netdiskHelper.
        ComponentHolder.INSTANCE.getComponent().inject(this);
        currentAdapter = adapter;
        listAdapter = adapter;
        notifyDataSetChanged();
    }

    FileListAdapter(ViewMode viewMode, IFileAdapter.ItemEventListener itemListener, IFileAdapter.ItemEventListener directoryListener) {
        if (viewMode == null || itemListener == null || directoryListener == null) throw new IllegalArgumentException();
        this.itemListener = itemListener;
        this.directoryListener = directoryListener;
        ComponentHolder.INSTANCE.getComponent().inject(this);
        this.viewMode = viewMode;
        applyViewMode(this.viewMode);
    }

    public void addDentry(NetDiskDentry dentry) {
        dentries.add(dentry);
        notifyDataSetChanged();
    }

    /**
     * The index is looked up before removal so that notifyItemRemoved reports the old position.
     * Only the first equal element is removed, and a dentry that is absent changes nothing and
     * sends no notification.
     */
    public void removeDentry(NetDiskDentry dentry) {
        int idx = dentries.indexOf(dentry);
        dentries.remove(dentry);
        if(idx >= 0) {
            notifyItemRemoved(idx);
        }
    }
    /**
     * Replaces every element whose dentry id matches, using remove then add at the same iterator
     * position, so each row keeps its place. No change notification is sent here.
     */
    public void updateDentry(NetDiskDentry dentry){
        ListIterator<NetDiskDentry> iterator =  dentries.listIterator();
        while (iterator.hasNext()){
            NetDiskDentry item = iterator.next();
            if(item.getDentryId().equals(dentry.getDentryId())){
                iterator.remove();
                iterator.add(dentry);
            }
        }
    }

    /**
     * Keeps the caller's list by reference, so later add, remove and clear calls change that same
     * list. A null argument is ignored and the current list stays.
     */
    public void setDentries(List<NetDiskDentry> dentries) {
        if (dentries != null) {
            this.dentries = dentries;
            notifyDataSetChanged();
        }
    }

    public List<NetDiskDentry> getDentries() {
        return dentries;
    }

    public void clearDentries() {
        if (dentries != null) {
            dentries.clear();
        }
        notifyDataSetChanged();
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    /**
     * The new mode also changes the shift used for view types, which is why applyViewMode always
     * notifies the whole data set.
     */
    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        applyViewMode(this.viewMode);
    }

    /**
     * Each strategy is created lazily on first use and then cached, so switching modes back and
     * forth reuses the same two IFileAdapter instances.
     */
    private void applyViewMode(ViewMode viewMode) {
        switch (viewMode) {
            case AsList:
                if (listAdapter == null) {
                    listAdapter = new FileListAdapter_List();
                }
                currentAdapter = listAdapter;
                break;
            case AsIcon:
                if (iconAdapter == null) {
                    iconAdapter = new FileListAdapter_Icon();
                }
                currentAdapter = iconAdapter;
                break;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDentryViewHolder(parent, viewType);
    }

    public IFileAdapter.DentryViewHolder createDentryViewHolder(ViewGroup parent, final int viewType) {
        // the view type carries the dentry type shifted by the view mode
        int subType = viewType >> viewMode.getShift();

        // The strategy receives only the unshifted dentry type. For example, with a shift of 4, a
        // type value of 1 travels as 16 and comes back as 1.
        IFileAdapter.DentryViewHolder dvh = currentAdapter.createViewHolder(parent, subType);

        // The choice of listener is made once per holder, when it is created, and rests only on
        // the recovered type.
        IFileAdapter.ItemEventListener listener = subType == DentryType.Directory.value ? directoryListener : itemListener;

        dvh.setItemListener(listener);

        return dvh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDentryViewHolder((IFileAdapter.DentryViewHolder) holder, position);
    }

    public void bindDentryViewHolder(IFileAdapter.DentryViewHolder holder, int position) {
        NetDiskDentry dentry = dentries.get(position);

        holder.bindDentry(dentry);

        // Transfer state is bound after the dentry, because the holders' bindDentry resets their
        // progress views and would otherwise wipe it.
        if(this.netdiskHelper.hasTransmit(dentry)){
            final TransmitDentry transmitDentry = this.netdiskHelper.getTransmit(dentry);
            holder.bindTransmitDentry(transmitDentry);
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 for a null list.
        return dentries == null ? 0 : dentries.size();
    }

    @Override
    public int getItemViewType(int position) {
        NetDiskDentry dentry = dentries.get(position);

        int subType = 0;

        // Any DentryType other than Directory or File leaves subType at 0.
        switch (DentryType.fromDentry(dentry)) {
            case Directory:
                subType = DentryType.Directory.value;
                break;
            case File:
                subType = DentryType.File.value;
                break;
        }

        // Shifted by the current mode so that holders created under one mode are not reused after
        // a mode switch.
        return subType << viewMode.getShift();
    }
    /**
     * Linear scan that matches the transfer's dentry id against each row. It returns the first
     * matching position, or -1 when no row matches, so callers can find the row to refresh.
     */
    public int indexOfTransmit(TransmitDentry transmitDentry){
        int size  = this.dentries.size();
        for (int i = 0 ; i< size;i ++){
            NetDiskDentry dentry = this.dentries.get(i);
            if(transmitDentry.getDentryId().equals(dentry.getDentryId())){
                return i;
            }
        }
        return -1;
    }

}
