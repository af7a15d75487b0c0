/*
 * Drives the picker grid: an optional camera cell at position 0, then one cell per Photo, each
 * with a selection checkbox. mPhotos holds the listed files and mSelectedPhotos holds the current
 * selection. When mShowCamera is true, every adapter position is one ahead of its mPhotos index.
 * Checkbox taps go through selectPhoto, which applies the image size limit, the total count limit
 * and the optional video limit. On rejection the box is unticked again and a toast explains why.
 * Every selection change refreshes the whole grid and notifies the item check listener.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.OnItemCheckListener;
import com.nd.android.sdp.common.photopicker.event.OnPhotoClickListener;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;
import com.nd.android.sdp.common.photopicker.utils.VideoOverRangeException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：可选首格为拍照，其余每格一个文件，带选择框
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 单张图片的大小上限（20 MiB）
     */
    public static final long MAX_IMAGE_SIZE = 20 * 1024 * 1024;
    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;

    private final Context mContext;
    private final List<Photo> mPhotos = new ArrayList<>();
    /**
     * Kept in the order items were picked. getSelectedPhotos returns this same list, so callers
     * see and change live state. Matching is by Photo.equals, which compares paths.
     */
    private final ArrayList<Photo> mSelectedPhotos = new ArrayList<>();
    /**
     * Starts at 0, and isMax then reports full, so every selectPhoto throws OverRangeException
     * until setMaxCount gives a positive limit.
     */
    private int mMaxCount;
    /**
     * -1 means no video limit, because selectPhoto counts videos only when this is 0 or more. A
     * value of 0 rejects every video.
     */
    private int mVideoMaxCount = -1;
    /**
     * Only stored and returned through isOriginal; nothing else in this class reads it.
     */
    private boolean mIsOriginal;
    private boolean mShowCamera;
    private OnPhotoClickListener mOnPhotoClickListener;
    private View.OnClickListener mOnCameraClickListener;
    private OnItemCheckListener mOnItemCheckListener;

    public PhotoGridAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera cell, and only while mShowCamera is set.
        return mShowCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CAMERA) {
            View camera = inflater.inflate(R.layout.picker_item_camera, parent, false);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCameraClickListener != null) {
                        mOnCameraClickListener.onClick(v);
                    }
                }
            });
            // The camera cell has no data to bind, so a bare anonymous holder is enough.
            return new RecyclerView.ViewHolder(camera) {
            };
        }
        return new PhotoViewHolder(inflater.inflate(R.layout.picker_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            // Example: with the camera shown, adapter position 3 binds mPhotos.get(2).
            Photo photo = mPhotos.get(mShowCamera ? position - 1 : position);
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            photoHolder.ivPhoto.setTag(photo.getPath());
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(photo.getPath()), photoHolder.ivPhoto);
            // A photo flagged cannotSelect gets a disabled checkbox, so it cannot be ticked from
            // the grid.
            photoHolder.cbSelected.setEnabled(!photo.isCannotSelect());
            // The checked state is recomputed from the selection on every bind, because recycled
            // holders keep their old state.
            photoHolder.cbSelected.setChecked(isContains(photo));
        }
    }

    @Override
    public int getItemCount() {
        return mPhotos.size() + (mShowCamera ? 1 : 0);
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        final ImageView ivPhoto;
        final CheckBox cbSelected;

        PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            cbSelected = (CheckBox) itemView.findViewById(R.id.v_selected);
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPhotoClickListener != null) {
                        // Passes the raw adapter position together with mShowCamera, so the
                        // listener can apply the same one-cell shift.
                        mOnPhotoClickListener.onClick(v, getAdapterPosition(), mShowCamera);
                    }
                }
            });
            cbSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A holder that is being removed or is waiting for layout reports NO_POSITION,
                    // and the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Photo photo = mPhotos.get(mShowCamera ? position - 1 : position);
                    // The CheckBox has already toggled itself when onClick runs, so unchecked here
                    // means the user just cleared it.
                    if (!cbSelected.isChecked()) {
                        removePhoto(photo);
                        return;
                    }
                    // Each rejection unticks the box again, since the toggle happened before
                    // selectPhoto could refuse it.
                    try {
                        selectPhoto(photo);
                    } catch (FileTooBigException e) {
                        cbSelected.setChecked(false);
                        Toast.makeText(mContext, mContext.getString(R.string.picker_file_too_big), Toast.LENGTH_LONG).show();
                    } catch (OverRangeException e) {
                        cbSelected.setChecked(false);
                        Toast.makeText(mContext, mContext.getString(R.string.picker_over_max_count_tips, mMaxCount), Toast.LENGTH_LONG).show();
                    } catch (VideoOverRangeException e) {
                        cbSelected.setChecked(false);
                        Toast.makeText(mContext, mContext.getString(R.string.picker_video_over_max_count_tips, mVideoMaxCount), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * 选中一个文件：图片超过大小、总数已满、视频数已满时拒绝
     */
    public void selectPhoto(Photo photo) throws FileTooBigException, OverRangeException, VideoOverRangeException {
        // Checks run in order: size, then total, then videos. Only images are size-checked, and
        // 20*1024*1024 = 20971520 bytes is the largest accepted. Example: with mMaxCount 9 and 9
        // already selected, even a small image throws OverRangeException.
        if (!photo.isVideo() && photo.getSize() > MAX_IMAGE_SIZE) {
            throw new FileTooBigException();
        }
        if (isMax()) {
            throw new OverRangeException();
        }
        // Example: with mVideoMaxCount 1 and one video already selected, videos reaches 1, and 1
        // >= 1 throws.
        if (photo.isVideo() && mVideoMaxCount >= 0) {
            int videos = 0;
            for (Photo selected : mSelectedPhotos) {
                if (selected.isVideo()) {
                    videos++;
                }
            }
            if (videos >= mVideoMaxCount) {
                throw new VideoOverRangeException();
            }
        }
        // Appended without the contains check that addSelectedPhotos uses.
        mSelectedPhotos.add(photo);
        onSelectionChanged();
    }

    public void removePhoto(Photo photo) {
        // Removes the first entry whose path matches. The grid and listener are notified even when
        // nothing was removed.
        mSelectedPhotos.remove(photo);
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        // A full refresh rebinds every visible checkbox. Limits can change other cells too, not
        // only the tapped one.
        notifyDataSetChanged();
        if (mOnItemCheckListener != null) {
            mOnItemCheckListener.OnItemCheck();
        }
    }

    public boolean isContains(Photo photo) {
        return mSelectedPhotos.contains(photo);
    }

    /**
     * Skips photos whose path is already selected, then notifies once after the whole batch.
     */
    public void addSelectedPhotos(List<Photo> photos) {
        for (Photo photo : photos) {
            if (!mSelectedPhotos.contains(photo)) {
                mSelectedPhotos.add(photo);
            }
        }
        onSelectionChanged();
    }

    /**
     * Replaces the selection without notifying the grid or the listener, so the caller must
     * refresh afterwards.
     */
    public void setSelectedPhotos(ArrayList<Photo> photos) {
        mSelectedPhotos.clear();
        mSelectedPhotos.addAll(photos);
    }

    public ArrayList<Photo> getSelectedPhotos() {
        return mSelectedPhotos;
    }

    public int getChoosePhotoCount() {
        return mSelectedPhotos.size();
    }

    public boolean isMax() {
        // Uses >=, so a selection already above the limit also counts as full.
        return mSelectedPhotos.size() >= mMaxCount;
    }

    public boolean isSendEnable() {
        return !mSelectedPhotos.isEmpty();
    }

    public String getPreviewBtnText(Context context) {
        String text = context.getString(R.string.picker_preview);
        // With 3 selected this returns the preview string followed by "(3)"; with none, only the
        // preview string.
        return mSelectedPhotos.isEmpty() ? text : text + "(" + mSelectedPhotos.size() + ")";
    }

    /**
     * Clears only the listed files; the selection list is kept.
     */
    public void clear() {
        mPhotos.clear();
        notifyDataSetChanged();
    }

    public void addPhotos(List<Photo> photos) {
        mPhotos.addAll(photos);
        notifyDataSetChanged();
    }

    /**
     * index is an mPhotos index, not an adapter position; with the camera shown, the cell appears
     * at index + 1.
     */
    public void addPhoto(int index, Photo photo) {
        mPhotos.add(index, photo);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Photo> getCurrentPhotos() {
        return mPhotos;
    }

    public int photoSize() {
        return mPhotos.size();
    }

    public void setShowCamera(boolean showCamera) {
        mShowCamera = showCamera;
        notifyDataSetChanged();
    }

    public boolean showCamera() {
        return mShowCamera;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setVideoMaxCount(int videoMaxCount) {
        mVideoMaxCount = videoMaxCount;
    }

    public int getVideoMaxCount() {
        return mVideoMaxCount;
    }

    public void setIsOriginal(boolean isOriginal) {
        mIsOriginal = isOriginal;
    }

    public boolean isOriginal() {
        return mIsOriginal;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        mOnPhotoClickListener = listener;
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        mOnCameraClickListener = listener;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        mOnItemCheckListener = listener;
    }
}
