/*
 * Binds each Comment in a list the caller owns to a row. The text fields are set straight from the
 * comment, and a long press goes to a listener built on each bind with this adapter and the
 * position. Each bind also starts a new CommentUserLoader on an IO thread and delivers its result
 * or error on the main thread. Nothing is cached between binds, so every rebind of a row starts a
 * fresh look-up.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The comments of a photo: author (name and avatar from UC), text and time; long press to act. */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private final Context context;
    private final List<Comment> comments;
    /**
     * Package-private and not final, so classes in this package that hold the adapter can read it.
     */
    OnItemLongClickListener longClickListener;

    public CommentAdapter(Context context, List<Comment> comments, OnItemLongClickListener longClickListener) {
        this.context = context;
        this.comments = comments;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        // The list is held as passed, not copied, so the count follows the caller's edits once the
        // adapter is notified.
        return comments.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.cloudalbum_item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.nameText.setText(comment.getAuthor());
        NetworkUtils.setText(holder.contentText, comment.getDescription());
        holder.timeText.setText(NetworkUtils.formatTime(comment.getCreateTime()));
        // The position is fixed at bind time, and a fresh listener replaces the old one on every
        // bind.
        holder.itemView.setOnLongClickListener(new CommentLongClickListener(this, position));
        // subscribeOn runs the loader on an IO thread, and observeOn moves both the success and
        // the error callback to the main thread, where the holder's views may be changed.
        Observable.create(new CommentUserLoader(this, comment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommentAvatarAction(this, holder, comment), new CommentErrorAction(this));
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameText;
        final TextView contentText;
        final TextView timeText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View view);
    }
}
