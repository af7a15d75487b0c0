/*
 * Shows a full-screen, swipeable pager of images taken from an AlbumInfo passed in the launching
 * intent, opening on the image whose URL matches the album's current entry. onCreate reads the
 * data first and then builds the pager, so the adapter receives the URL list and the start index
 * already worked out. Each page loads its image through the shared ImageLoader singleton with the
 * display options built here. Tapping a photo closes the screen, and long-pressing offers to save
 * it to the system image gallery, reusing a memory-cached bitmap when one exists and loading the
 * image again otherwise.
 */
package com.nd.sdp.android.webstorm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.webstorm.R;
import com.nd.sdp.android.webstorm.model.AlbumInfo;
import com.nd.sdp.android.webstorm.utils.ToastManager;
import com.nd.sdp.android.webstorm.widget.ViewPagerFiexed;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览
 */
public class PhotoActivity extends Activity {

	private ViewPagerFiexed mPager;
	private PhotoViewPagerAdapter mPagerAdapter;
	private DisplayImageOptions options;
	private List<String> mImageUrls = null;
	private AlbumInfo mImageInfo;
	/**
	 * Index of the starting image in mImageUrls; stays -1 when the extra is missing, the current
	 * URL is empty, or no list entry equals it.
	 */
	private int mCurrent = -1;
	private final String TAG = PhotoActivity.class.getSimpleName();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_view);

		initData();
		initComponent();
	}

	private void initData() {
		Intent intent = getIntent();

		if (intent != null) {
			// Read under the key "image_pre_view"; a missing AlbumInfo leaves the URL list null,
			// so the pager shows no pages.
			mImageInfo = (AlbumInfo) intent.getExtras().get("image_pre_view");
			if (mImageInfo == null) {
				return;
			}
			mImageUrls = mImageInfo.getUrls();
			String currenUrl = mImageInfo.getCurrent();
			if (StringUtils.isEmpty(currenUrl) || mImageUrls == null
					|| mImageUrls.size() <= 0) {
				return;
			}

			// Linear search for the first exact string match, so with duplicate URLs the earliest
			// position wins, e.g. [a, b, a] with current a gives 0.
			for (int i = 0; i < mImageUrls.size(); i++) {
				String item = mImageUrls.get(i);
				if (currenUrl.equals(item)) {
					mCurrent = i;
					return;
				}
			}
		}

	}

	private void initComponent() {
		mPager = (ViewPagerFiexed) findViewById(R.id.vp_photo_full);
		mPagerAdapter = new PhotoViewPagerAdapter(this, mImageUrls);
		mPager.setAdapter(mPagerAdapter);
		// Index 0 is skipped as well as -1, since the pager already starts at position 0.
		if (mCurrent > 0) {
			mPager.setCurrentItem(mCurrent);
		}

		// Shows placeholder drawables while loading and on failure, caches in both memory and
		// disk, and decodes in ARGB_8888 scaled exactly to the view.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hkc_ic_image_loading)
				.showImageOnFail(R.drawable.hkc_ic_image_error).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * Shared by every page: a single tap on any photo closes the activity.
	 */
	PhotoViewAttacher.OnViewTapListener onPhotoTapListener = new PhotoViewAttacher.OnViewTapListener() {

		@Override
		public void onViewTap(View view, float x, float y) {
			finish();
		}
	};

	/**
	 * ClassName: PhotoViewPagerAdapter <br/>
	 */
	class PhotoViewPagerAdapter extends PagerAdapter {

		private LayoutInflater mInflater;

		@Override
		public int getCount() {
			// Reports zero pages when no URL list was worked out.
			return images == null ? 0 : images.size();
		}

		private List<String> images;

		public PhotoViewPagerAdapter(Context context, List<String> images) {
			this.mInflater = LayoutInflater.from(context);
			this.images = images;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View pageView = null;
			// Wraps the position into the list range and lifts a negative remainder, e.g. -1 with
			// 3 images gives 2; for positions below getCount the index equals the position.
			int index = position % images.size();
			if (index < 0) {
				index = index + images.size();
			}
			if (index < images.size()) {
				pageView = mInflater.inflate(R.layout.photo_full_view, null);
				String url = images.get(index);

				if (!url.startsWith("file://") && !url.startsWith("http://") && !url.startsWith("https://")) {
					url = "file://" + url;
				}
				PhotoView photoView = (PhotoView) pageView
						.findViewById(R.id.iv_full_photo);
				photoView.setOnViewTapListener(onPhotoTapListener);
				// The normalized URI is stored on the view so the long-press handler can recover
				// which image to save.
				photoView.setTag(url);
				photoView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						Log.d(TAG, "onLongClick");
						final String pathUri = (String) v.getTag();
						AlertDialog.Builder builder = new AlertDialog.Builder(PhotoActivity.this);
						builder.setTitle(R.string.str_hkc_save_image_or_not);
						builder.setNegativeButton(R.string.str_hkc_cancel, null);
						builder.setPositiveButton(R.string.str_hkc_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The memory cache is keyed by URI; the first cached bitmap for
								// that URI, if any, is saved directly without reloading.
								List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(pathUri, ImageLoader.getInstance().getMemoryCache());
								Bitmap bitmap = cached.isEmpty() ? null : cached.get(0);
								if (bitmap == null) {
									// Asynchronous reload used when nothing is cached; only a
									// completed load with a bitmap is saved, while failures and
									// cancellations do nothing.
									ImageLoader.getInstance().loadImage(pathUri, new ImageLoadingListener() {
										@Override
										public void onLoadingStarted(String imageUri, View view) {

										}

										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

										}

										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											if (loadedImage != null) {
												MediaStore.Images.Media.insertImage(getContentResolver(), loadedImage, null, null);
												ToastManager.getInstance().showToast(PhotoActivity.this, R.string.str_hkc_save_image_success);
											} else {
												Log.d(TAG, "save image fail for bitmap is null");
											}
										}

										@Override
										public void onLoadingCancelled(String imageUri, View view) {

										}

										@Override
										public void onLoadingProgress(long current, long total) {

										}
									});
								} else {
									MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
									ToastManager.getInstance().showToast(PhotoActivity.this, R.string.str_hkc_save_image_success);
								}

							}
						});
						builder.create().show();
						return false;
					}
				});
				ImageLoader.getInstance().displayImage(url, photoView, options);

				container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}

			return pageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page object is the inflated view itself, matching isViewFromObject.
			container.removeView((View) object);

		}
	}
}
