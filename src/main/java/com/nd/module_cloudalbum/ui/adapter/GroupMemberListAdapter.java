/*
 * Binds each GroupMember to a row showing its URI as a numeric user id, with an avatar loaded by
 * that id. Each bind also starts a name look-up on an IO thread, with results delivered on the
 * main thread. Each holder keeps its current look-up, and all look-ups are also held in one
 * CompositeSubscription. A rebind therefore cancels the holder's earlier look-up, and release
 * cancels all of them.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.smartcan.content.CsManager;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/** The members of a group, each with avatar and name (the name comes from UC). */
public class GroupMemberListAdapter extends RecyclerView.Adapter<GroupMemberListAdapter.ViewHolder> {

    private final Context context;
    private final List<GroupMember> members;
    /**
     * Holds every look-up started by a bind. clear in release unsubscribes them but leaves the
     * composite usable for later binds.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    MemberItemClickListener onItemClickListener;

    public GroupMemberListAdapter(Context context, List<GroupMember> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cloudalbum_item_group_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupMember member = members.get(position);
        // The member is stored on the row under a resource-id key, so code holding the view can
        // read it back.
        holder.itemView.setTag(R.id.cloudalbum_view_tag_key_classmate, member);
        holder.itemView.setOnClickListener(new GroupMemberClickListener(this, holder, position));
        // The URI must be a decimal number. parseLong throws on anything else, which fails the
        // bind.
        long uid = Long.parseLong(member.getUri());
        holder.nameView.setTag(uid);
        holder.nameView.setText(member.getUri());
        ContentServiceAvatarManager.displayAvatar(uid, holder.avatarView, true, CsManager.CS_FILE_SIZE.SIZE_320);
        if (holder.subscription != null) {
            // remove also unsubscribes the old look-up, so a recycled holder's earlier look-up
            // stops before a new one starts.
            subscriptions.remove(holder.subscription);
        }
        holder.subscription = Observable.create(new GroupMemberUserLoader(this, uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GroupMemberUserSubscriber(this, holder));
        subscriptions.add(holder.subscription);
    }

    public void setItemClickListener(MemberItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Stops the name look-ups still running. */
    public void release() {
        subscriptions.clear();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        /**
         * The look-up started at the last bind, kept so the next bind can cancel it.
         */
        Subscription subscription;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface MemberItemClickListener {
        void onItemClick(ViewHolder viewHolder, int position, Object item);
    }
}
