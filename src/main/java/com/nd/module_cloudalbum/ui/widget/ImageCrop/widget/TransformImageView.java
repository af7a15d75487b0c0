/*
 * Loads an image from a Uri, shows it center-cropped, and on request writes the bitmap's centred
 * largest square to an output Uri as a JPEG. setImageUri must succeed first, since it stores both
 * the decoded bitmap and the output Uri that cropAndSaveImage needs. Loading reports to the
 * TransformImageListener, and each crop reports to the BitmapCropCallback passed in. Decoding,
 * cropping and writing all run on the calling thread.
 */
package com.nd.module_cloudalbum.ui.widget.ImageCrop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.module_cloudalbum.ui.widget.ImageCrop.callback.BitmapCropCallback;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像裁剪的图片视图: 读入输入图, 裁出居中的最大正方形写到输出文件.
 */
public class TransformImageView extends ImageView {

    private TransformImageListener listener;
    private Bitmap bitmap;
    private Uri outputUri;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Center crop in a square view shows the same centred square that cropAndSaveImage writes.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.listener = listener;
    }

    /** Reads the image at input; the crop is written to output. */
    public void setImageUri(@NonNull Uri input, Uri output) {
        // The output is stored before loading, so it is kept even when the load fails.
        outputUri = output;
        try {
            InputStream in = getContext().getContentResolver().openInputStream(input);
            try {
                // The whole image is decoded at full size, and a null result means the stream was
                // not a decodable image.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                // Turning a null bitmap into an IOException sends undecodable input down the same
                // onLoadFailure path as a failed open.
                throw new IOException("not an image: " + input);
            }
            setImageBitmap(bitmap);
            if (listener != null) {
                listener.onLoadComplete();
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onLoadFailure(e);
            }
        }
    }

    /** Writes the centred square of the image to the output as a JPEG. */
    public void cropAndSaveImage(BitmapCropCallback callback) {
        // Fails through the callback rather than throwing when no image has been loaded or no
        // output was given.
        if (bitmap == null || outputUri == null) {
            callback.onCropFailure(new IllegalStateException("no image"));
            return;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A 4000x3000 bitmap gives a side of 3000 and offsets of 500 and 0, which cuts 500 px from
        // each side.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        try {
            // A Uri with no scheme, such as one parsed from a plain path, or with a file scheme is
            // written through its path directly; any other scheme goes through the content
            // resolver.
            OutputStream out = outputUri.getScheme() == null || "file".equals(outputUri.getScheme())
                    ? new FileOutputStream(outputUri.getPath())
                    : getContext().getContentResolver().openOutputStream(outputUri);
            if (out == null) {
                throw new FileNotFoundException(String.valueOf(outputUri));
            }
            try {
                // JPEG at quality 90 regardless of the output's extension.
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            // Success is reported only after the stream has been closed.
            callback.onBitmapCropped();
        } catch (IOException e) {
            callback.onCropFailure(e);
        }
    }

    public interface TransformImageListener {
        void onRotate(float currentAngle);

        void onScale(float currentScale);

        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);
    }
}
