/*
 * Shows a favorited image on the detail screen. loadData takes the favorite from the intent, fills
 * the header and resolves the image into a content service download URL. It sizes the view from
 * the stored dimensions and loads the image either as a GIF or as a still. A shared load listener
 * drives the progress overlay and records the loaded URL. Tapping the image opens a full-screen
 * viewer once loading is over, the more menu opens an action dialog, and onDestroy cancels the
 * pending load and recycles any GIF.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionShowImgActivity;
import com.nd.module_collections.ui.utils.ImageLoaderHelper;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 收藏图片详情界面
 */

public class CollectionsImageDetailActivityForSonar extends CollectionsBaseDetailActivityForSonar implements View
		.OnClickListener {

	private String tag = "CollectionsImageDetailActivity";

	private ImageView imageView;                   // 图片显示
	/**
	 * Package-visible so the load and dialog listeners in this package can update the progress
	 * overlay and read the favorite and the URLs.
	 */
	View background;                        // 进度背景
	TextView progressView;                      // 进度
	String imageUrl;                                 //当前的图片cs链接地址
	Favorite favorite;
	String loadedUrl;

	/**
	 * Created when the field is initialised, so the same listener serves whichever display path
	 * loadData takes.
	 */
	private ImageLoaderHelper.ImageLoadListener loadListener = new
			CollectionsImageDetailLoadListener(this);

	/**
	 * 初始化界面控件
	 */
	@Override
	protected void initViews() {
		imageView = (ImageView) findViewById(R.id.iv_Image);
		background = findViewById(R.id.rl_background);
		progressView = (TextView) findViewById(R.id.tv_progress);
		imageView.setOnClickListener(this);
	}

	/**
	 * 加载界面数据并展示到界面
	 */
	@Override
	protected void loadData() {
		favorite = getIntent().getParcelableExtra("favorite");
		// Needs a favorite with content and a non-empty image id; otherwise a failure toast shows
		// and the progress overlay is hidden.
		if (favorite != null && favorite.content != null && !TextUtils.isEmpty(favorite.content.image)) {
			bindUserInfo(favorite.icon, favorite.title, favorite.create_time);
			imageUrl = ContentService.instance.getDownloadFileUrl(favorite.content.image);
			// The stored size is applied only when both values are positive: 800 by 600 sets the
			// view to 800 pixels wide and 600 high. Otherwise the size from the layout stays.
			if (favorite.content.height > 0 && favorite.content.width > 0) {
				int height = favorite.content.height;
				int weight = favorite.content.width;
				// The cast requires the image view to sit inside a RelativeLayout.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				layoutParams.width = weight;
				layoutParams.height = height;
				imageView.setLayoutParams(layoutParams);
			}
			boolean isGif = false;
			// Any mime containing gif, such as image/gif, takes the GIF path; a null mime falls
			// back to a still image.
			if (favorite.content.mime != null && favorite.content.mime.contains("gif")) {
				isGif = true;
			}
			if (isGif) {
				ImageLoaderHelper.displayGif(imageView, imageUrl, loadListener);
			} else {
				ImageLoaderHelper.displayImage(imageView, imageUrl, ImageLoaderHelper
						.displayOptions, loadListener);
			}
		} else {
			Toast.makeText(this, getString(R.string.collectiosns_get_image_failed), Toast.LENGTH_SHORT).show();
			background.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_Image) {
			// The progress overlay is shown while the image loads, so taps are ignored until
			// loading completes or fails.
			if (!TextUtils.isEmpty(imageUrl) && favorite != null && !background.isShown()) {
				Intent intent = new Intent(this, CollectionShowImgActivity.class);
				intent.putExtra("IMG_URL", imageUrl);
				intent.putExtra("favorite", favorite);
				startActivity(intent);
			}
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.collections_activity_image_detail;
	}

	@Override
	protected void onMoreClicked() {
		super.onMoreClicked();
		final CollectionsDetailDialog dialog = new CollectionsDetailDialog
				(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_PICTURE);
		dialog.show();
		dialog.setOnItemClickLintener(new CollectionsImageDetailDialogListener(this, dialog));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消当前图片下载任务并释放资源
		ImageLoader.getInstance().cancelDisplayTask(imageView);
		Drawable d = imageView.getDrawable();
		// Only a GifDrawable is recycled; other drawables are left as they are.
		if (d instanceof GifDrawable) {
			((GifDrawable) d).recycle();
		}
	}
}
