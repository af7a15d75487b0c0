// Stand-in for the photo viewer's long-click plug-in (com.nd.android.sdp.photoviewpager.longclick, outside code): one action on a shown picture, given by its address and, once loaded, its file.
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

/** Saves the shown file (a picture, or a video from the chat's menu) into the device's pictures or movies. */
public class SaveClickItem implements PluginPictureLongClickListener.LongClickItem {
    @Override
    public String getLabel(Context context) {
        return "Save picture";
    }

    @Override
    public void onClick(Context context, String url, File file, View view)
            throws IllegalAccessException, InstantiationException {
        boolean saved = false;
        if (file != null) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            File target = new File(Environment.getExternalStoragePublicDirectory(type != null && type.startsWith("video/")
                    ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES), file.getName());
            try {
                FileUtils.copyFile(file, target);
                MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
                saved = true;
            } catch (IOException e) {
                saved = false;
            }
        }
        Toast.makeText(context, saved ? "Saved" : "Not saved", Toast.LENGTH_SHORT).show();
    }
}
