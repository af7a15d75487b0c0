/*
 * Shows the selected files as a row of thumbnails, each with a close control. It reads straight
 * from the list passed to the constructor, so changes made there show up once this adapter is
 * notified. A close tap only reports the matching Photo to OnPreviewCloseListener; removing it and
 * refreshing are left to the listener.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.OnPreviewCloseListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 已选文件的横向预览条，每项可移除
 */
public class PhotoPreviewListAdapter extends RecyclerView.Adapter<PhotoPreviewListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Shared with the owner rather than copied. Whoever changes it must notify this adapter, or
     * positions and close taps go out of step.
     */
    private final List<Photo> mSelectedPhotos;
    private OnPreviewCloseListener mCloseListener;

    public PhotoPreviewListAdapter(Context context, List<Photo> selectedPhotos) {
        mContext = context;
        mSelectedPhotos = selectedPhotos;
    }

    public void setCloseListener(OnPreviewCloseListener closeListener) {
        mCloseListener = closeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.picker_item_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Thumbnails load from the file path wrapped with the loader's file scheme.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(mSelectedPhotos.get(position).getPath()), holder.ivPhoto);
    }

    @Override
    public int getItemCount() {
        return mSelectedPhotos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView ivPhoto;

        ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            itemView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is dropped when no listener is set, or when the holder has no current
                    // position, such as while it is being removed.
                    if (mCloseListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mCloseListener.onClose(mSelectedPhotos.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
