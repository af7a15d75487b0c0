/*
 * Creates and binds thumbnail cells for the works list. createViewHolder inflates the thumbnail
 * layout into a ThumbnailViewHolder. Each bind sets the gif and by-me badges, starts loading a
 * minimum-size image, and shows or hides the selection checkbox depending on edit mode. The owner
 * passed to setOwner decides whether the by-me badge can appear. Completed loads are cropped to a
 * square by ThumbnailImageLoadListener.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.ui.util.ImageDisplayUtils;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;

public class WorksThumbnailAdapter implements IWorksAdapter {

    /**
     * May be null. bind then treats the owner as not a group and hides the by-me badge.
     */
    private AlbumOwner owner;

    @Override
    public WorksViewHolder createViewHolder(ViewGroup viewGroup, WorksAdapter.ModeCallback modeCallback) {
        // Inflated with the parent for layout parameters but not attached, as RecyclerView
        // requires of created holders.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cloudalbum_item_thumbnail, viewGroup, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void setOwner(AlbumOwner mOwner) {
        owner = mOwner;
    }

    class ThumbnailViewHolder extends WorksViewHolder {

        private final ImageView iconView;
        private final ImageView bymeIcon;
        private final CheckBox checkBox;
        private final ImageView gifIcon;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            bymeIcon = (ImageView) itemView.findViewById(R.id.iv_is_byme);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_selected);
            gifIcon = (ImageView) itemView.findViewById(R.id.iv_is_gif);
        }

        @Override
        public void bind(PhotoExt photoExt, Context context, boolean editMode, boolean selected, String itemType) {
            // Base-class binding runs first, before the thumbnail-specific steps below.
            super.bind(photoExt, context, editMode, selected, itemType);
            Photo photo = photoExt.getPhoto();
            // Without a photo, image or source URL, the image and its tag are cleared; the badges
            // are left untouched.
            if (photo != null && photo.getImage() != null && !TextUtils.isEmpty(photo.getImage().getSrc())) {
                if ("gif".equals(photo.getImage().getMime())) {
                    gifIcon.setVisibility(View.VISIBLE);
                } else {
                    gifIcon.setVisibility(View.GONE);
                }
                if (owner != null && "OWNER_TYPE_GROUP".equals(owner.getType())) {
                    if (UserContext.isCurrentUser(photo.getUserId())) {
                        bymeIcon.setVisibility(View.VISIBLE);
                    } else {
                        bymeIcon.setVisibility(View.GONE);
                    }
                } else {
                    bymeIcon.setVisibility(View.GONE);
                }
                String minUrl = NetworkUtils.getSizedUrl(photo.getImage().getSrc(), NetworkUtils.SIZE_MIN);
                // The tag holds the raw source URL of the last requested image. Rebinding the same
                // photo therefore skips a reload and keeps the current bitmap, while a different
                // photo or a cleared tag starts a new load.
                if (iconView.getTag() == null || !(iconView.getTag().equals(photo.getImage().getSrc()))) {
                    ImageDisplayUtils.displayImage(iconView, minUrl, new ThumbnailImageLoadListener(this));
                    // Stores the unsized source URL, not minUrl, because the check above compares
                    // against getSrc.
                    iconView.setTag(photo.getImage().getSrc());
                }
            } else {
                iconView.setImageDrawable(null);
                iconView.setTag(null);
            }
            // The checked state comes from the selected argument on every bind. When hidden, the
            // checkbox is also unchecked so a recycled cell carries no stale check.
            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
                if (selected) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);
            }
        }
    }
}
