/*
 * Builds and binds the staggered grid cells of a works list of photos. createViewHolder inflates a
 * cell and stores the mode callback, and setOwner records the album owner. Each
 * PhotoViewHolder.bind fills the badges, thumbnail, texts, counts, first comment and selection
 * state from a PhotoExt. Taps on the like, comment and download counts go to listeners in this
 * package. The comment-author lookup and praise request run on an IO thread and deliver results on
 * the main thread. Every holder shares the adapter's owner and callback through its adapter field.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.ui.util.ImageDisplayUtils;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StaggeredWorksAdapter implements IWorksAdapter {

    /**
     * Set by setOwner and null until then. bind reads it for the group badge, and the comment and
     * praise requests read it through the holder.
     */
    AlbumOwner owner;
    /**
     * Replaced on each createViewHolder call and shared by every holder of this adapter, so the
     * callback passed last is the one all cells use.
     */
    WorksAdapter.ModeCallback listener;
    @Override
    public WorksViewHolder createViewHolder(final ViewGroup parent, WorksAdapter.ModeCallback callback) {
        listener = callback;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false, so the RecyclerView attaches the cell itself.
        View view = inflater.inflate(R.layout.cloudalbum_staggered_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void setOwner(AlbumOwner owner) {
        this.owner = owner;
    }

    /**
     * Holds one cell's views. The non-private fields are read by the listeners and callbacks in
     * this package.
     */
    class PhotoViewHolder extends WorksViewHolder {
        // enclosing adapter, used by the click listeners and requests of this holder
        final StaggeredWorksAdapter adapter = StaggeredWorksAdapter.this;

        private SquareImageView thumbnail;
        private TextView titleView;
        private TextView descriptionView;
        private LinearLayout likeLayout;
        private ImageView praiseIcon;
        TextView praiseCountView;
        private TextView commentCountView;
        private TextView downloadCountView;
        private CheckBox selectCheckBox;
        private RelativeLayout commentLayout;
        private View dividerView;
        private ImageView ownerBadge;
        private ImageView gifBadge;

        ImageView authorAvatar;
        TextView authorNameView;

        private TextView commentContentView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so rebinding a recycled cell does no view
            // lookups.
            bindViews(itemView);
        }

        private void bindViews(View view) {

            thumbnail = (SquareImageView) view.findViewById(R.id.iv_photo);
            titleView = (TextView) view.findViewById(R.id.staggered_item_photo_title);
            descriptionView = (TextView) view.findViewById(R.id.staggered_item_photo_msg);

            praiseIcon = (ImageView) view.findViewById(R.id.ivPraise);
            likeLayout = (LinearLayout) view.findViewById(R.id.likeLayout);
            praiseCountView = (TextView) view.findViewById(R.id.staggered_item_praise_count);
            commentCountView = (TextView) view.findViewById(R.id.staggered_item_comment_count);
            downloadCountView = (TextView) view.findViewById(R.id.staggered_item_download_count);

            authorAvatar  = (ImageView) view.findViewById(R.id.staggered_item_img_face);
            authorNameView = (TextView) view.findViewById(R.id.staggered_item_name);
            commentContentView = (TextView) view.findViewById(R.id.staggered_item_comment_content);

            selectCheckBox = (CheckBox) view.findViewById(R.id.cb_selected);

            commentLayout = (RelativeLayout) view.findViewById(R.id.rl_staggered_item_comment);
            dividerView = view.findViewById(R.id.view_divider);

            ownerBadge = (ImageView) view.findViewById(R.id.iv_is_byme);
            gifBadge = (ImageView) view.findViewById(R.id.iv_is_gif);
        }

        @Override
        public void bind(final PhotoExt photoExt, final Context context, boolean isSelectMode, boolean isSelected, final String source) {
            super.bind(photoExt, context, isSelectMode, isSelected, source);

            final Photo photo = photoExt.getPhoto();

            if (null != photo) {
                if (null != owner) {
                    // The owner badge shows only in a group album and only on photos posted by the
                    // current user. For other owner types, or when no owner is set, it is hidden.
                    if ("OWNER_TYPE_GROUP".equals(owner.getType())) {
                        if (UserContext.isCurrentUser(photo.getUserId())) {
                            ownerBadge.setVisibility(View.VISIBLE);
                        } else {
                            ownerBadge.setVisibility(View.GONE);
                        }
                    } else {
                        ownerBadge.setVisibility(View.GONE);
                    }
                } else {
                    ownerBadge.setVisibility(View.GONE);
                }
                // The gif badge shows only when the image mime is exactly "gif".
                if (null != photo.getImage() && "gif".equals(photo.getImage().getMime())) {
                    gifBadge.setVisibility(View.VISIBLE);
                } else {
                    gifBadge.setVisibility(View.GONE);
                }

                if (null != photo.getImage() && !TextUtils.isEmpty(photo.getImage().getSrc())) {
                    String downloadUrl = NetworkUtils.getImageUrl(photo.getImage().getSrc(), NetworkUtils.DEFAULT_SIZE);
                    // The tag holds the last source loaded into this view, so rebinding the same
                    // photo skips reloading. A different source is loaded and then stored as the
                    // new tag.
                    if (thumbnail.getTag() == null || !thumbnail.getTag().equals(photo.getImage().getSrc())) {
                        ImageDisplayUtils.display(thumbnail, downloadUrl);
                        thumbnail.setTag(photo.getImage().getSrc());
                    }
                } else {
                    // With no image source, the drawable and tag are cleared so a recycled cell
                    // does not keep the previous photo and the next bind always loads.
                    thumbnail.setImageDrawable(null);
                    thumbnail.setTag(null);
                }

                String title = photo.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.VISIBLE);
                    NetworkUtils.setText(titleView, title);
                } else {
                    titleView.setVisibility(View.GONE);
                }

                String description = photo.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    descriptionView.setVisibility(View.VISIBLE);
                    NetworkUtils.setText(descriptionView, description);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }

                // A missing interaction is replaced by a new one stored on the PhotoExt, so the
                // count reads below and PraiseClickListener can call getInteraction.
                if (null == photoExt.getInteraction()) {
                    photoExt.setInteraction(new PhotoInteraction());
                }

                // A count of zero or less is shown as empty text instead of 0; the like and
                // comment counts follow the same rule.
                if (photoExt.getInteraction().getDownload() > 0) {
                    downloadCountView.setText(String.valueOf(photoExt.getInteraction().getDownload()));
                } else {
                    downloadCountView.setText("");
                }
                //点赞数
                if (photoExt.getInteraction().getLike() > 0) {
                    praiseCountView.setText(String.valueOf(photoExt.getInteraction().getLike()));
                } else {
                    praiseCountView.setText("");
                }

                //非选择模式下，点赞，评论，下载可以点击
                if (!isSelectMode) {
                    // New listeners are built on every bind, so each one captures this bind's
                    // photo, PhotoExt and source rather than those of a recycled cell.
                    likeLayout.setOnClickListener(new PraiseClickListener(this, photoExt, photo, source));
                    commentCountView.setOnClickListener(new CommentClickListener(this, context, photo));
                    downloadCountView.setOnClickListener(new PhotoListClickListener(this, context, photoExt));
                } else {
                    // In select mode the listeners are removed, so taps on the like, comment and
                    // download counts do nothing.
                    likeLayout.setOnClickListener(null);
                    commentCountView.setOnClickListener(null);
                    downloadCountView.setOnClickListener(null);
                }

                //评论数
                if (photoExt.getInteraction().getComment() > 0) {
                    commentCountView.setText(String.valueOf(photoExt.getInteraction().getComment()));
                } else {
                    commentCountView.setText("");
                }

            }

            // Only the first comment is shown. Its text is set at once, while its author name and
            // avatar arrive later through the asynchronous lookup.
            if ((photoExt.getComment() != null) && (photoExt.getComment().size() > 0)) {
                commentLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                Comment comment = photoExt.getComment().get(0);
                // authorNameView and authorAvatar are not reset during bind; they change only when
                // the lookup returns a user with a nickname.
                loadCommentAuthor(comment);
                NetworkUtils.setText(commentContentView, comment.getDescription());
            } else {
                commentLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            // The checkbox is unchecked when hidden, so a recycled cell outside select mode never
            // carries a stale check.
            if (isSelectMode) {
                selectCheckBox.setVisibility(View.VISIBLE);
                if (isSelected) {
                    selectCheckBox.setChecked(true);
                } else {
                    selectCheckBox.setChecked(false);
                }
            } else {
                selectCheckBox.setVisibility(View.GONE);
                selectCheckBox.setChecked(false);
            }

        }

        private void loadCommentAuthor(final Comment photoComment) {
            // The fetch runs on the IO scheduler and the callbacks run on the main thread, where
            // view updates must happen. The error callback receives a failed lookup so it does not
            // reach a subscriber without an error handler.
            Observable.create(new AuthorFetcher(this, photoComment)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AuthorLoadCallback(this, photoComment), new AuthorLoadErrorCallback(this));
        }

        public void sendPraise(final String photoId, final PraiseAction action, final PhotoExt photoExt, final String source) {
            // The praise call runs on the IO scheduler and its result is handled on the main
            // thread. The subscriber receives source as currentPhotoId and photoId as
            // praisedPhotoId.
            Observable.create(new PraiseRequest(this, photoId, action)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new StaggeredPraiseResultSubscriber(this, source, photoId));
        }
    }
}
