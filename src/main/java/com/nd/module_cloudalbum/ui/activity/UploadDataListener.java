/*
 * Receives callbacks from the transfer of a photo file for the upload activity. Progress and begin
 * callbacks are ignored, and a failure hides the loading state and shows an upload-failure toast.
 * On completion the result is parsed with Jackson into a Dentry. That Dentry goes to the
 * presenter's uploadDentryPhoto together with the target album id, the photo path and the trimmed
 * title and description. The target album is activity.album when uploadMode is 2, and otherwise
 * the entry selected in the album adapter.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ToastUtil;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.IOException;

/**
 * IDataProcessListener used to handle upload callbacks, such as uploading result
 * info or uploading process update information.
 */
class UploadDataListener implements IDataProcessListener {
    final CloudalbumUploadPhotoActivity activity;

    UploadDataListener(CloudalbumUploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotifyProgress(String localPath, String serverPath, boolean isUploaded, long finishedSize, long totalSize) {
    }

    @Override
    public void onNotifyPostFail(String localPath, String serverPath, boolean isUploaded, Exception ex) {
        activity.dismissLoading();
        ToastUtil.show(activity, R.string.cloudalbum_upload_photo_failure);

    }

    @Override
    public void onNotifyBeginExecute(String localPath, String serverPath, boolean isUploaded) {
    }

    @Override
    public void onNotifyPostExecute(String localPath, String serverPath, boolean isUploaded,
            Object result) {
        // Unknown properties are tolerated, so extra fields in the JSON result do not make parsing
        // fail.
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        try {
            // parse the uploaded file entry from the JSON result
            Dentry dentery = mapper.readValue(result.toString(), Dentry.class);
            if (activity.uploadMode == 2) {
                if (!TextUtils.isEmpty(activity.photoPath)) {
                    // In this mode activity.album must already be set, because its id is read
                    // without a check.
                    activity.presenter.uploadDentryPhoto(dentery,
                            activity.album.getAlbumId(),
                            activity.photoPath,
                            activity.titleInput.getText()
                                    .toString()
                                    .trim(),
                            activity.descriptionInput.getText()
                                    .toString()
                                    .trim());
                } else {
                    // Without a photo path nothing is uploaded; the loading state is hidden and
                    // the photo-info error toast is shown.
                    activity.dismissLoading();
                    ToastUtil.show(activity, R.string.cloudalbum_photo_info_error);
                }
            } else {
                // The selected position must be a valid index into albums. With 3 albums and a
                // selected position of 3, the album-empty toast is shown and processing stops; a
                // null albums list is handled the same way.
                if (activity.albums == null || activity.albums.size() <= activity.albumAdapter.getSelectedPosition()) {
                    activity.dismissLoading();
                    ToastUtil.show(activity, R.string.cloudalbum_album_empty);
                    return;
                }
                if (!TextUtils.isEmpty(activity.photoPath)) {
                    activity.presenter.uploadDentryPhoto(dentery,
                            ((Album) activity.albums.get(activity.albumAdapter.getSelectedPosition()))
                                    .getAlbumId(),
                            activity.photoPath,
                            activity.titleInput.getText()
                                    .toString()
                                    .trim(),
                            activity.descriptionInput.getText()
                                    .toString()
                                    .trim()
                    );
                } else {
                    activity.dismissLoading();
                    ToastUtil.show(activity, R.string.cloudalbum_photo_info_error);
                }

            }
        } catch (IOException e) {
            activity.dismissLoading();
        }
    }
}
