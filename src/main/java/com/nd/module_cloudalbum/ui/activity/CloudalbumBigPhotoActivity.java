/*
 * Displays one photo from the "photo" intent extra in a zoomable PhotoView. It loads the
 * default-size image URL through ImageDisplayUtils and passes a BigPhotoImageLoadListener for this
 * activity to receive the load events; the loading view is kept in a field alongside the photo.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.util.ImageDisplayUtils;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.widget.LoadingView;

import uk.co.senab.photoview.PhotoView;

/** One photo full size: the screen-size image first, then the original (or its GIF). */
public class CloudalbumBigPhotoActivity extends AppCompatActivity {

    Photo photo;
    PhotoView photoView;
    LoadingView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_fragment_scan_photo);
        photo = getIntent().getParcelableExtra("photo");
        photoView = (PhotoView) findViewById(R.id.iv_photo);
        progressView = (LoadingView) findViewById(R.id.pb);
        // When there is no photo or no image, nothing is requested and the view stays empty.
        if (photo != null && photo.getImage() != null) {
            ImageDisplayUtils.displayImage(photoView, NetworkUtils.getImageUrl(photo.getImage().getSrc(), NetworkUtils.DEFAULT_SIZE), new BigPhotoImageLoadListener(this));
        }
    }
}
