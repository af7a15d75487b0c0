/*
 * Builds a camera capture intent that writes into a new timestamped JPEG under the public DCIM
 * folder, and remembers that file's path. Later the path is handed to the media scanner so the
 * photo shows up in the media library. dispatchTakePictureIntent must run first, because it is
 * what sets mCurrentPhotoPath through createImageFile; galleryAddPic and getCurrentPhotoPath only
 * read it. onSaveInstanceState and onRestoreInstanceState carry the path across activity
 * recreation, so it survives while the camera app is in front.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调用相机拍照并把照片登记到媒体库
 */
public class ImageCaptureManager {

    /**
     * Bundle key under which the pending photo path is saved and restored.
     */
    private static final String KEY_CURRENT_PHOTO_PATH = "mCurrentPhotoPath";

    private final Context mContext;
    private String mCurrentPhotoPath;

    public ImageCaptureManager(Context context) {
        mContext = context;
    }

    private File createImageFile() throws IOException {
        // The name has a one-second resolution, so two calls within the same second produce the
        // same name and therefore the same file.
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // If the folder cannot be created, an IOException is thrown before any path is recorded,
        // so mCurrentPhotoPath keeps its previous value.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File image = new File(dir, name);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * 拍照的Intent；没有相机应用时抛出异常
     */
    public Intent dispatchTakePictureIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checked before the file is created, so no path is recorded when no app can handle the
        // capture.
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            throw new IOException("no camera app");
        }
        File file = createImageFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file));
        // Lets the camera app write through the content URI even though it does not own the file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public void galleryAddPic() {
        // The path is null until a capture intent has been built or state has been restored; in
        // that case nothing is scanned.
        if (mCurrentPhotoPath != null) {
            MediaScannerConnection.scanFile(mContext, new String[]{mCurrentPhotoPath}, null, null);
        }
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing is written when there is no path, so a later restore leaves the field as it is.
        if (savedInstanceState != null && mCurrentPhotoPath != null) {
            savedInstanceState.putString(KEY_CURRENT_PHOTO_PATH, mCurrentPhotoPath);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_PHOTO_PATH)) {
            mCurrentPhotoPath = savedInstanceState.getString(KEY_CURRENT_PHOTO_PATH);
        }
    }
}
