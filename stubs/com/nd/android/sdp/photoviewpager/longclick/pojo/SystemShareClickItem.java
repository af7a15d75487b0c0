// Stand-in for the photo viewer's long-click plug-in (com.nd.android.sdp.photoviewpager.longclick, outside code): one action on a shown picture, given by its address and, once loaded, its file.
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;

import java.io.File;

/** Shares the picture (its file when loaded, else its address) through the system share sheet. */
public class SystemShareClickItem implements PluginPictureLongClickListener.LongClickItem {
    @Override
    public String getLabel(Context context) {
        return "Share";
    }

    @Override
    public void onClick(Context context, String url, File file, View view) {
        Intent send = file == null ? new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
                : new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
