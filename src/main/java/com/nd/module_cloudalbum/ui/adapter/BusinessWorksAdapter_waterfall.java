/*
 * Renders a company album's photos in a staggered grid behind one head cell. Adapter position 0 is
 * the head, and position n is photos.get(n-1). The head shows the title, the count and a sync
 * button whose visibility follows synced. Photo cells are filled by WaterfallViewHolder.bind,
 * which attaches a listener object to each control. For a commented photo, bind runs
 * WaterfallUserLoader for the first comment on an io thread and hands the result to UserInfoAction
 * on the main thread. Likes go through submitPraise, whose result reaches PraiseResultSubscriber
 * on the main thread.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.ui.util.ImageDisplayUtils;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The photos of a company album as a waterfall. The head row shows the album, its photo count and
 * the offline-sync button; each photo shows its likes, comments and downloads. A photo synced to
 * this device is shown from its local file.
 */
public class BusinessWorksAdapter_waterfall extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PHOTO = 1;

    final Context context;
    final Album album;
    final String ownerId;
    final AlbumOwner owner;
    /**
     * Passed unchanged to each like listener and to PraiseResultSubscriber.
     */
    final String scanParams;
    /**
     * Held by reference; each photo's adapter position is its index plus one.
     */
    final List<PhotoExt> photos;
    ClickCallback clickCallback;
    WorksAdapter.ModeCallback praiseListener;
    private ItemLongClickListener itemLongClickListener;
    private boolean synced;

    public BusinessWorksAdapter_waterfall(Context context, Album album, String ownerId, AlbumOwner owner, String scanParams, List<PhotoExt> photos) {
        this.context = context;
        this.album = album;
        this.ownerId = ownerId;
        this.owner = owner;
        this.scanParams = scanParams;
        this.photos = photos;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setPraiseListener(WorksAdapter.ModeCallback praiseListener) {
        this.praiseListener = praiseListener;
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /** Whether the album is kept on this device: the head row then offers no sync. */
    public void setSynced(boolean synced) {
        this.synced = synced;
        // Only the head cell is redrawn, since synced changes nothing else.
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // The +1 is the head cell, so an empty album still shows its head.
        return photos.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            // The head holder needs no fields, because its views are looked up on each bind.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.cloudalbum_item_business_header, parent, false)) {
            };
        }
        return new WaterfallViewHolder(inflater.inflate(R.layout.cloudalbum_staggered_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            NetworkUtils.setText((TextView) holder.itemView.findViewById(R.id.tv_album_title), album.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tv_album_count)).setText(String.valueOf(album.getPhotosNum()));
            // Visibility is set on every bind, so a recycled head always matches synced.
            View syncView = holder.itemView.findViewById(R.id.tv_sync);
            syncView.setVisibility(synced ? View.GONE : View.VISIBLE);
            syncView.setOnClickListener(new WaterfallClickListener(this));
            syncView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no long-click listener set this returns false, so the press is not
                    // consumed.
                    return itemLongClickListener != null && itemLongClickListener.onItemLongClick(v);
                }
            });
            return;
        }
        ((WaterfallViewHolder) holder).bind(photos.get(position - 1), position);
    }

    public class WaterfallViewHolder extends RecyclerView.ViewHolder {
        final BusinessWorksAdapter_waterfall adapter = BusinessWorksAdapter_waterfall.this;
        final BusinessWorksAdapter_waterfall businessAdapter = BusinessWorksAdapter_waterfall.this;
        final ImageView photoView;
        final TextView titleView;
        final TextView likeCountView;
        final TextView commentCountView;
        final TextView downloadCountView;
        final View likeLayout;
        final View commentLayout;
        final TextView commentView;
        final ImageView avatarView;
        final TextView nickNameView;

        WaterfallViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            titleView = (TextView) itemView.findViewById(R.id.staggered_item_photo_title);
            likeLayout = itemView.findViewById(R.id.likeLayout);
            likeCountView = (TextView) itemView.findViewById(R.id.staggered_item_praise_count);
            commentCountView = (TextView) itemView.findViewById(R.id.staggered_item_comment_count);
            downloadCountView = (TextView) itemView.findViewById(R.id.staggered_item_download_count);
            commentLayout = itemView.findViewById(R.id.rl_staggered_item_comment);
            commentView = (TextView) itemView.findViewById(R.id.staggered_item_comment_content);
            avatarView = (ImageView) itemView.findViewById(R.id.staggered_item_img_face);
            nickNameView = (TextView) itemView.findViewById(R.id.staggered_item_name);
        }

        void bind(PhotoExt photoExt, int position) {
            Photo photo = photoExt.getPhoto();
            // A photo with no interaction data gets an empty one, so the counters below never read
            // null. The PhotoExt itself is changed, so later binds and listeners see it too.
            if (photoExt.getInteraction() == null) {
                photoExt.setInteraction(new PhotoInteraction());
            }
            // The PhotoExt travels as the image view's tag.
            photoView.setTag(photoExt);
            Image image = photo.getImage();
            // Cleared first so a recycled cell doesn't keep the previous photo while the new one
            // loads, or when there is no image.
            photoView.setImageDrawable(null);
            if (image != null) {
                if (!TextUtils.isEmpty(image.getSyncThumbLocalPath())) {
                    ImageDisplayUtils.display(photoView, "file://" + image.getSyncThumbLocalPath());
                } else if (!TextUtils.isEmpty(image.getSrc())) {
                    ImageDisplayUtils.display(photoView, NetworkUtils.getImageUrl(image.getSrc(), NetworkUtils.DEFAULT_SIZE));
                }
            }
            NetworkUtils.setText(titleView, photo.getTitle());
            PhotoInteraction interaction = photoExt.getInteraction();
            // Counts of zero or less show blank.
            likeCountView.setText(interaction.getLike() > 0 ? String.valueOf(interaction.getLike()) : "");
            commentCountView.setText(interaction.getComment() > 0 ? String.valueOf(interaction.getComment()) : "");
            downloadCountView.setText(interaction.getDownload() > 0 ? String.valueOf(interaction.getDownload()) : "");
            // ScanPhotoClickListener gets the adapter position, which is one more than the photo's
            // index in photos.
            photoView.setOnClickListener(new ScanPhotoClickListener(adapter, position));
            photoView.setOnLongClickListener(new PhotoLongClickListener(adapter, this));
            // The like listener gets this holder, so it can reach submitPraise, and it also gets
            // scanParams.
            likeLayout.setOnClickListener(new WaterfallPraiseClickListener(this, context, photoExt, photo, scanParams));
            commentCountView.setOnClickListener(new InteractionClickListener(this, context, photo));
            downloadCountView.setOnClickListener(new PhotoSyncClickListener(this, context, photo, photoExt));
            List<Comment> comments = photoExt.getComment();
            // Only the first comment is shown; a null or empty list hides the whole comment area.
            if (comments != null && !comments.isEmpty()) {
                commentLayout.setVisibility(View.VISIBLE);
                NetworkUtils.setText(commentView, comments.get(0).getDescription());
                // A user lookup is started on every bind that has a comment. Failures go to
                // ErrorAction instead of reaching the main thread as an exception.
                Observable.create(new WaterfallUserLoader(this, comments.get(0)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new UserInfoAction(this, comments.get(0)), new ErrorAction(this));
            } else {
                commentLayout.setVisibility(View.GONE);
            }
        }

        /** Sends the like; a failure rolls the count back (PraiseResultSubscriber). */
        void submitPraise(String photoId, PraiseAction action, PhotoExt photoExt, String syncKey) {
            // The praise call runs on io and its result is handled on the main thread, so
            // PraiseResultSubscriber can update views.
            Observable.create(new PraiseCallSubscribe(this, photoId, action))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PraiseResultSubscriber(this, action, photoExt, syncKey, scanParams));
        }
    }

    public interface ClickCallback {
        void onViewClick(View view);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(View v);
    }
}
