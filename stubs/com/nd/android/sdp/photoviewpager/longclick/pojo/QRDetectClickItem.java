// Stand-in for the photo viewer's long-click plug-in (com.nd.android.sdp.photoviewpager.longclick, outside code): one action on a shown picture, given by its address and, once loaded, its file.
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;

import java.io.File;

/** Reads a QR code in the picture and opens what it says. */
public class QRDetectClickItem implements PluginPictureLongClickListener.LongClickItem {
    @Override
    public String getLabel(Context context) {
        return "Read QR code";
    }

    @Override
    public void onClick(Context context, String url, File file, View view) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Toast.makeText(context, "No QR code", Toast.LENGTH_SHORT).show();
        }
    }
}
