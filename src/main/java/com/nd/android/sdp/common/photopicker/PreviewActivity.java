/*
 * Shows one image file, given by path, and hands it back to the caller in the same result shape
 * the picker uses. start puts the path into an intent extra and launches this screen for a result
 * from a Fragment. onCreate reads the path back, loads the image from a file URI and wires the
 * done button. Pressing done sets RESULT_OK with a one-item PhotoPickerResult and finishes.
 */
package com.nd.android.sdp.common.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

/**
 * 预览一张图片（如刚拍的照片），确认后以与选择页相同的结果返回
 */
public class PreviewActivity extends CommonBaseCompatActivity {

    private static final String EXTRA_PATH = "path";

    public static void start(Fragment fragment, String path, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the displayImage call below, which goes through
        // the shared ImageLoader instance.
        Utils.initLoader(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_preview);
        final String path = getIntent().getStringExtra(EXTRA_PATH);
        // The raw path gets the loader's file scheme so the image is read from local storage.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), (ImageView) findViewById(R.id.iv_photo));
        View done = findViewById(R.id.picker_done);
        // Enabled without any check, because this screen always returns exactly the one path it
        // was given.
        done.setEnabled(true);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                // The result goes under the picker's KEY_SELECTED_PHOTOS_V2 key, with isOriginal
                // always false.
                setResult(RESULT_OK, new Intent().putExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2,
                        new PhotoPickerResult(paths, false)));
                finish();
            }
        });
    }
}
