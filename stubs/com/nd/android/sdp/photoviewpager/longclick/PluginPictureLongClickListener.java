// Stand-in for the photo viewer's long-click plug-in (com.nd.android.sdp.photoviewpager.longclick, outside code): a long press on a shown picture (its address in the image view's tag) lists the actions added, and runs the one chosen on the picture's file in the image cache.
package com.nd.android.sdp.photoviewpager.longclick;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PluginPictureLongClickListener implements View.OnLongClickListener {

    /** An action on a picture: its address and its file (null when it is not loaded). */
    public interface LongClickItem {
        String getLabel(Context context);

        void onClick(Context context, String url, File file, View view) throws IllegalAccessException, InstantiationException;
    }

    private final List<LongClickItem> mItems = new ArrayList<LongClickItem>();

    @Override
    public boolean onLongClick(final View v) {
        if (!(v.getTag() instanceof String) || mItems.isEmpty()) {
            return false;
        }
        final String url = (String) v.getTag();
        String[] labels = new String[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mItems.get(i).getLabel(v.getContext());
        }
        new AlertDialog.Builder(v.getContext()).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    mItems.get(which).onClick(v.getContext(), url, DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()), v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
        return true;
    }

    public static class Builder {
        private final PluginPictureLongClickListener mListener = new PluginPictureLongClickListener();

        public Builder addLongClickItem(LongClickItem item) {
            mListener.mItems.add(item);
            return this;
        }

        public PluginPictureLongClickListener build() {
            return mListener;
        }
    }
}
