/*
 * Feeds a list of album folders to an AdapterView, one row per PhotoDirectory, showing a cover
 * image, the folder name and the item count. addDirs appends and refreshes. Nothing here clears
 * the list, so repeated calls accumulate folders. Rows reuse convertView and look up their child
 * views on each call.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹弹出列表：封面、名称和文件数
 */
public class PopupDirectoryListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<PhotoDirectory> mDirectories = new ArrayList<>();

    public PopupDirectoryListAdapter(Context context) {
        mContext = context;
    }

    public void addDirs(List<PhotoDirectory> directories) {
        mDirectories.addAll(directories);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDirectories.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return mDirectories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the folder's own id, not its position.
        return mDirectories.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.picker_item_directory, parent, false);
        }
        PhotoDirectory directory = getItem(position);
        // The cover URI is FILES_URI with coverId appended as its last path segment. The count
        // below goes through String.valueOf because setText(int) would treat the number as a
        // string resource id.
        ImageLoader.getInstance().displayImage(
                ContentUris.withAppendedId(MediaStoreHelper.FILES_URI, directory.getCoverId()).toString(),
                (ImageView) convertView.findViewById(R.id.iv_dir_cover));
        ((TextView) convertView.findViewById(R.id.tv_dir_name)).setText(directory.getName());
        ((TextView) convertView.findViewById(R.id.tv_dir_count)).setText(String.valueOf(directory.getCount()));
        return convertView;
    }
}
