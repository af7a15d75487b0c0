// Stand-in for the photo viewer's long-click plug-in (com.nd.android.sdp.photoviewpager.longclick, outside code): one action on a shown picture, given by its address and, once loaded, its file.
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.content.Context;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;

import java.io.File;
import java.io.FileNotFoundException;

/** Saves the picture's file into the device's pictures. */
public class SaveClickItem implements PluginPictureLongClickListener.LongClickItem {
    @Override
    public String getLabel(Context context) {
        return "Save picture";
    }

    @Override
    public void onClick(Context context, String url, File file, View view)
            throws IllegalAccessException, InstantiationException {
        String saved = null;
        try {
            saved = file == null ? null : MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getPath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            saved = null;
        }
        Toast.makeText(context, saved != null ? "Saved" : "Not saved", Toast.LENGTH_SHORT).show();
    }
}
