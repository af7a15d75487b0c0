// Stand-in for the photo viewer's long-click plug-in (com.nd.android.sdp.photoviewpager.longclick, outside code): one action on a shown picture, given by its address and, once loaded, its file.
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;

import java.io.File;

/** Opens the picture's address in a browser. */
public class ViewInBrowseClickItem implements PluginPictureLongClickListener.LongClickItem {
    @Override
    public String getLabel(Context context) {
        return "Open in browser";
    }

    @Override
    public void onClick(Context context, String url, File file, View view) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
