/*
 * Lets the user collect up to nine images in a grid from the camera or the media picker, and
 * displays them with Universal Image Loader. mImagesUrlCache holds each grid child's load URL in
 * the same order as the children. Each add, delete and clear changes both together, so a child's
 * position is also its cache index. Tapping an image opens PictureExplorerActivity with the whole
 * list and that position, and the delete badge removes it. Results from the camera and the picker
 * come back through onActivityResult and are routed into addCurrentImageFromCamera or addImages.
 */
package com.nd.android.homework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.homework.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.sdp.android.webstorm.activity.PictureExplorerActivity;
import com.nd.sdp.android.webstorm.utils.ImageLoaderUtils;
import com.nd.sdp.android.webstorm.utils.MediaPickerUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择Activity
 */
public class MediaPickerActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PhotoPickerActivity";

    /**
     * Holds this same activity and is used to build the explorer intent inside the click listener.
     */
    private Context mContext;
    private GridLayout mImageGridLayout;
    /**
     * The cap is checked twice: the remaining count is passed to the picker, and addImage refuses
     * to add a child once the grid holds this many.
     */
    private int mMaxItemCount = 9;
    private int mMarginPerPhoto = 20;
    /**
     * Entries are load URLs, either an http URL or the decoded local form, not the raw paths
     * handed to addImage.
     */
    private ArrayList<String> mImagesUrlCache = new ArrayList<String>();
    /**
     * Launches the camera and the picker and remembers the last photo path, so the same instance
     * must serve both takePhoto and getCurrentTakePhotoUrl.
     */
    private MediaPickerUtils mPhotoPickerUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkc_activity_photopicker);

        mContext = this;

        findViewById(R.id.hkc_iv_camera).setOnClickListener(this);
        findViewById(R.id.hkc_iv_photo).setOnClickListener(this);
        findViewById(R.id.hkc_iv_upload).setOnClickListener(this);
        mImageGridLayout = (GridLayout) this.findViewById(R.id.hkc_gl_image);

        mPhotoPickerUtils = new MediaPickerUtils();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.hkc_iv_camera == id) {
            mPhotoPickerUtils.takePhoto(this);
        } else if (R.id.hkc_iv_photo == id) {
            // Remaining slots are counted from the cache size. With 6 images held the picker may
            // return 3; with 9 a toast is shown instead.
            int count = mMaxItemCount - mImagesUrlCache.size();
            if (count > 0) {
                mPhotoPickerUtils.selectMedia(this, count, null, true);
            } else {
                Toast.makeText(this, R.string.hkc_photopicker_full, Toast.LENGTH_SHORT).show();
            }
        } else if (R.id.hkc_iv_upload == id) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for both request codes, and super is called in
        // every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MediaPickerUtils.REQUEST_SELECT_MEDIA: // 选择图片
                    Log.d(TAG, "--选择图片回调！");
                    if (data != null) {
                        // The picker returns a PhotoPickerResult under "SELECTED_PHOTOS_V2", and
                        // its paths are appended without clearing the images already shown.
                        PhotoPickerResult result = data.getParcelableExtra("SELECTED_PHOTOS_V2");
                        if (result != null) {
                            ArrayList<String> urls = result.getPathList();
                            addImages(urls, false);
                        }
                    }
                    break;
                case MediaPickerUtils.REQUEST_TAKE_PHOTO: // 拍照
                    Log.d(TAG, "--拍照回调！");
                    addCurrentImageFromCamera();
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 添加相机拍摄的当前图片
     */
    public void addCurrentImageFromCamera() {
        // Reads the path recorded when takePhoto launched the camera, and an empty path adds
        // nothing.
        String currentImageUrl = mPhotoPickerUtils.getCurrentTakePhotoUrl();
        Log.d(TAG, "--currentImageUrl = " + currentImageUrl);
        if (!TextUtils.isEmpty(currentImageUrl)) {
            addImage(currentImageUrl);
        }
    }

    /**
     * 添加图片
     */
    public void addImage(String imageUrl) {
        // loadUrl stays empty when the source is neither an http URL nor an existing file, and an
        // empty loadUrl makes the image be skipped. For example, an existing "/sdcard/a.jpg" goes
        // through getDecodeUrl, while an "http…" string is used as is.
        String loadUrl = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            Log.d(TAG, "--addImage = " + imageUrl);
            if (imageUrl.startsWith("http")) {
                loadUrl = imageUrl;
            } else {
                File file = new File(imageUrl);
                if (file.exists()) {
                    loadUrl = ImageLoaderUtils.getDecodeUrl(imageUrl);
                }
            }
            // The cache is appended only when a view is added, and the whole list is passed to the
            // picture explorer together with the tapped item's index.
            if (mImageGridLayout.getChildCount() < mMaxItemCount && !TextUtils.isEmpty(loadUrl)) {
                mImagesUrlCache.add(loadUrl);
                final PhotoItemViewHolder picture = new PhotoItemViewHolder();
                // Inflated without a parent; the GridLayout supplies layout params when the view
                // is added.
                picture.root = LayoutInflater.from(this).inflate(R.layout.hkc_item_photo, null);
                picture.image = (ImageView) picture.root.findViewById(R.id.iv_photo);
                picture.delete = (ImageView) picture.root.findViewById(R.id.iv_delete);
                // The child position at the time of adding.
                picture.index = mImageGridLayout.getChildCount(); //图片序号
                picture.url = imageUrl;
                // The holder is set as the tag of both the delete badge and the root, so each
                // listener can reach it from the clicked view.
                picture.delete.setTag(picture);
                picture.delete.setOnClickListener(new View.OnClickListener() {//删除按钮点击事件
                    @Override
                    public void onClick(View v) {
                        PhotoItemViewHolder vh = (PhotoItemViewHolder) v.getTag();
                        // The view and its URL cache entry are removed together.
                        mImagesUrlCache.remove(mImageGridLayout.indexOfChild(vh.root));
                        // indexOfChild is read before this call, because once the view is removed
                        // it is no longer a child and the lookup returns -1.
                        mImageGridLayout.removeView(vh.root);
                        mImageGridLayout.invalidate();
                    }
                });
                picture.root.setTag(picture);
                picture.root.setOnClickListener(new View.OnClickListener() {//图片点击事件
                    @Override
                    public void onClick(View v) {
                        PhotoItemViewHolder vh = (PhotoItemViewHolder) v.getTag();
                        Intent intent = new Intent();
                        intent.setClass(mContext, PictureExplorerActivity.class);
                        intent.putStringArrayListExtra("EXTRA_PICTURE_URLS", mImagesUrlCache);
                        // The position is looked up at click time rather than taken from vh.index,
                        // so it stays correct after earlier images have been deleted.
                        intent.putExtra("EXTRA_PICTURE_INDEX", mImageGridLayout.indexOfChild(vh.root));
                        startActivity(intent);
                    }
                });
                // Appending at the end keeps the grid order the same as the cache order.
                mImageGridLayout.addView(picture.root, mImageGridLayout.getChildCount());//添加到图片容器

                // 加载图片
                ImageLoader.getInstance().displayImage(loadUrl, picture.image, ImageLoaderUtils.OPTION_PHOTO_PICKER, new ImageLoadingListenerImpl());
            }
        }
    }

    /**
     * 图片加载监听器
     */
    class ImageLoadingListenerImpl implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            Log.d(TAG, "--图片加载失败，延迟4秒后再次加载：" + imageUri);
            // Retries once with the delayed options. No listener is passed, so a second failure is
            // not retried again.
            ImageLoader.getInstance().displayImage(imageUri, (ImageView) view, ImageLoaderUtils.OPTION_PHOTO_PICKER_DELAY);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        @Override
        public void onLoadingProgress(long current, long total) {
        }
    }

    /**
     * 添加图片列表
     *
     * @param localImageUrls 图片的本地路径或网络路径
     */
    public void addImages(ArrayList<String> localImageUrls, boolean isClearOrigin) {
        // When true, the grid and the cache are emptied together first; the picker result passes
        // false, so images accumulate.
        if (isClearOrigin) {
            clearAllImages();
        }
        // A null or empty list does nothing. Each path goes through addImage, so items beyond the
        // remaining capacity or with missing files are dropped without notice.
        if (localImageUrls != null && localImageUrls.size() > 0) {
            for (int i = 0; i < localImageUrls.size(); ++i) {
                addImage(localImageUrls.get(i));
            }
        }
    }

    /**
     * 清除所有图片
     */
    public void clearAllImages() {
        // Both are cleared together so that child positions and cache indexes stay aligned.
        mImageGridLayout.removeAllViews();
        mImagesUrlCache.clear();
    }

    /**
     * 图片容器
     */
    class PhotoItemViewHolder {
        public View root;
        public ImageView image;
        public ImageView delete;
        /**
         * Set once when the image is added and never updated after deletions; the click handlers
         * use indexOfChild instead.
         */
        public int index;
        /**
         * The original path passed to addImage, which may differ from the load URL kept in the
         * cache.
         */
        public String url;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
