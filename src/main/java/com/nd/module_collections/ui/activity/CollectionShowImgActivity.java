/*
 * Shows the image from the IMG_URL extra full screen in a zoomable PhotoView on black, and closes
 * on a single tap.
 */
package com.nd.module_collections.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 全屏查看收藏的图片 (IMG_URL), 可缩放, 点击退出
 */
public class CollectionShowImgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoView image = new PhotoView(this);
        // Opaque black, as ARGB 0xff000000, behind any letterboxed area.
        image.setBackgroundColor(0xff000000);
        setContentView(image);
        // Loading is asynchronous through the shared ImageLoader singleton.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("IMG_URL"), image);
        image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap anywhere on the view ends the viewer.
                finish();
            }
        });
    }
}
