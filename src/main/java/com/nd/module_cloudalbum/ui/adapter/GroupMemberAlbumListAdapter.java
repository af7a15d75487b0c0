/*
 * Binds one album tile per Album; tiles are never drawn as selected. When the album's user id is a
 * plain digit string, the row shows that id under the tile. It also starts a look-up on an IO
 * thread for each bind, and the result reaches a subscriber holding the row on the main thread.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The albums of a group's members, each tile with its member's name (from UC). */
public class GroupMemberAlbumListAdapter extends RecyclerView.Adapter<GroupMemberAlbumListAdapter.MemberViewHolder> {

    private final Context context;
    private final List<Album> albums;
    AlbumItemClickListener onItemClickListener;

    public GroupMemberAlbumListAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create builds a tile holder only for its inflated view. That view is wrapped again so
        // the owner name view is looked up too, and the temporary holder is dropped.
        return new MemberViewHolder(AlbumTileHolder.create(parent).itemView);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        Album album = albums.get(position);
        holder.bind(album, false);
        holder.itemView.setOnClickListener(new GroupMemberAlbumClickListener(this, holder, position));
        // isDigitsOnly rules out signs and other characters before parsing. A digit string too
        // long for a long would still make parseLong throw.
        if (!TextUtils.isEmpty(album.getUserId()) && TextUtils.isDigitsOnly(album.getUserId())) {
            long uid = Long.parseLong(album.getUserId());
            holder.nameView.setVisibility(View.VISIBLE);
            // The raw id is shown first, for example "10023" for uid 10023, and the tag records
            // which uid the view was bound for.
            holder.nameView.setTag(uid);
            holder.nameView.setText(album.getUserId());
            Observable.create(new GroupMemberAlbumUserLoader(this, uid))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GroupMemberAlbumUserSubscriber(this, holder));
        } else {
            // Rows are recycled, so tag, text and visibility are reset rather than left over from
            // an earlier album.
            holder.nameView.setTag(null);
            holder.nameView.setText(null);
            holder.nameView.setVisibility(View.GONE);
        }
    }

    public void setItemClickListener(AlbumItemClickListener listener) {
        onItemClickListener = listener;
    }

    public static class MemberViewHolder extends AlbumTileHolder {
        final TextView nameView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_album_owner);
        }
    }

    public interface AlbumItemClickListener {
        void onItemClick(View view, int position);
    }
}
