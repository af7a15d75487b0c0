/*
 * Full-screen pager that shows a list of picture URLs passed in the intent, starting at a given
 * index. onCreate hides the action bar, sets full-screen flags and reads both extras; it attaches
 * the adapter only when the list is non-empty, so the adapter can assume a non-null list. Each
 * page picks its viewer by file type: GIFs are inflated as ImageViews and animated with Glide,
 * while other images go into a PictureView filled by the shared ImageLoader. A click on any page
 * closes the activity, and Glide requests are paused and resumed with the activity's lifecycle.
 */
package com.nd.sdp.android.webstorm.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.android.pictureview.PictureView;
import com.nd.sdp.android.webstorm.R;
import com.nd.sdp.android.webstorm.utils.ImageLoaderUtils;
import com.nd.sdp.android.webstorm.utils.ImageTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PictureExplorerActivity extends AppCompatActivity {

    private static final String TAG = "PictureExplorerActivity";
    /**
     * Intent extra keys: a String ArrayList of URLs, and the int index of the page to open first,
     * which defaults to 0.
     */
    public static final String EXTRA_PICTURE_URLS = "EXTRA_PICTURE_URLS";
    public static final String EXTRA_PICTURE_INDEX = "EXTRA_PICTURE_INDEX";

    private ArrayList<String> mPictureUrlList ;
    private int mPictureIndex = 0;
    private ViewPager mPicturePager;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private PagerAdapter mPicturePagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mPictureUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = mPictureUrlList.get(position);
            // Non-empty values not starting with "http" (a prefix that also covers https) are
            // passed through ImageLoaderUtils.getDecodeUrl before loading.
            if(!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                url = ImageLoaderUtils.getDecodeUrl(url);
            }
            Object returnView;
            String fileType = ImageTools.getFileType(url);
            // Only a type that lower-cases to "gif" takes the Glide branch; every other type uses
            // PictureView.
            if("gif".equals(fileType.toLowerCase())) {
                Uri.parse(url);
                ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.hkc_item_gif, null);
                ViewGroup.LayoutParams mParams =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(mParams);
                Glide.with(PictureExplorerActivity.this)
                        .load(url)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_image_loading)
                        .into(imageView);
                imageView.setOnClickListener(mOnClickListener);
                container.addView(imageView);
                returnView = imageView;
            }else {
                PictureView pictureView = new PictureView(PictureExplorerActivity.this);
                // Turns on the PictureView's own interaction; it is also made focusable and
                // clickable so the click listener can close the screen.
                pictureView.enable();
                pictureView.setFocusable(true);
                pictureView.setClickable(true);
                pictureView.setOnClickListener(mOnClickListener);
                Log.d(TAG, "--待显示的图片url：" + url);
                mImageLoader.displayImage(url, pictureView, ImageLoaderUtils.OPTION_PICTURE_EXPLORER);
                container.addView(pictureView);
                returnView = pictureView;
            }

            return returnView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page object is the view added in instantiateItem, so removing it releases the
            // page.
            container.removeView((View) object);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkc_activity_picture_explorer);
        setTitle(R.string.hkc_picture_preview);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mPictureUrlList = getIntent().getStringArrayListExtra(EXTRA_PICTURE_URLS);
        mPictureIndex = getIntent().getIntExtra(EXTRA_PICTURE_INDEX , 0);
        // With no URLs the pager is left without an adapter and the screen stays empty.
        if(mPictureUrlList == null || mPictureUrlList.size() <= 0) {
            return;
        }
        mPicturePager = (ViewPager) findViewById(R.id.pager);
        // 15 dp between pages, converted to pixels with the screen density, e.g. 30 px at density
        // 2.0.
        int margin = (int) (15 * getResources().getDisplayMetrics().density);
        mPicturePager.setPageMargin(margin);
        mPicturePager.setAdapter(mPicturePagerAdapter);
        mPicturePager.setCurrentItem(mPictureIndex);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause, so Glide loading runs only while the activity is in the foreground.
        Glide.with(this).resumeRequests();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }
}
