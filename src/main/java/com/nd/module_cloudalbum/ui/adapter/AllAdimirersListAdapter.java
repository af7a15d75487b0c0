package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;

import java.util.List;

/**
 * Everyone who liked a photo, paged: the next page is asked for when the list is scrolled to its
 * end while fewer than the total are shown. A tap opens the user's card.
 */
public class AllAdimirersListAdapter extends RecyclerView.Adapter<GroupMemberListAdapter.ViewHolder> {

    static final String TAG = "AllAdimirersListAdapter";

    final Context context;
    private final List<User> users;
    final int pageSize;
    int totalCount;
    int loadedCount;
    boolean loading;
    OnLoadMoreListener loadMoreListener;

    public AllAdimirersListAdapter(Context context, List<User> users, int pageSize, OnLoadMoreListener loadMoreListener) {
        this.context = context;
        this.users = users;
        this.pageSize = pageSize;
        this.loadMoreListener = loadMoreListener;
    }

    /** The page that came back: the total of likers and how many are loaded now. */
    public void onPageLoaded(int total) {
        totalCount = total;
        loadedCount = users.size();
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new AdmirersScrollListener(this));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public GroupMemberListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupMemberListAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.cloudalbum_item_group_member, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupMemberListAdapter.ViewHolder holder, int position) {
        User user = users.get(position);
        holder.nameView.setText(NetworkUtils.getUserName(user));
        ContentServiceAvatarManager.displayAvatar(user.getUid(), holder.avatarView, true, CsManager.CS_FILE_SIZE.SIZE_320);
        holder.itemView.setOnClickListener(new AdmirerClickListener(this, user));
    }

    public interface OnLoadMoreListener {
        void onLoadMore(RecyclerView recyclerView);
    }
}
