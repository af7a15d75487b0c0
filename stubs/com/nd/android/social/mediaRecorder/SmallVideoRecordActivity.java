// Stand-in for the media recorder library (com.nd.android.social.mediaRecorder, outside code): records a short video with the device's camera app and returns it as "video_info", with a thumbnail of its first frame.
package com.nd.android.social.mediaRecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SmallVideoRecordActivity extends Activity {
    private static final int REQUEST_RECORD = 1;
    private static final int MAX_SECONDS = 10;

    public static void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SmallVideoRecordActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    .putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().hasExtra(KEY_OPTION)
                            ? ((RecorderOption) getIntent().getSerializableExtra(KEY_OPTION)).getMaxSeconds() : MAX_SECONDS), REQUEST_RECORD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                File video = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(video);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                File thumb = new File(video.getPath() + ".jpg");
                Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                if (frame != null) {
                    OutputStream thumbOut = new FileOutputStream(thumb);
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, thumbOut);
                    thumbOut.close();
                }
                setResult(RESULT_OK, new Intent().putExtra("video_info", new VideoInfo(video.getPath(), thumb.getPath(), video.length())));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    public static final String KEY_VIDEO_INFO = "video_info";
    private static final String KEY_OPTION = "option";

    public static void start(Activity activity, RecorderOption option, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SmallVideoRecordActivity.class).putExtra(KEY_OPTION, option), requestCode);
    }
}
