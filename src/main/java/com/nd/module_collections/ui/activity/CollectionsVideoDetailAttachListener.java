/*
 * Opens a full-screen video viewer when the video attachment is tapped on the second video detail
 * activity. The stored video and its capture image are resolved into content service download
 * URLs, with the capture at 960 and 480 sizes. These URLs, the size and the md5 go into a single
 * VideoInfo, and the photo view pager starts from the tapped view. The activity keeps the returned
 * pager and receives its view-created and finish callbacks.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.contentService.ContentService;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.widget.attachView.AttachViewFactory;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;

/**
 * 视频详情界面附件点击监听器
 */
class CollectionsVideoDetailAttachListener implements AttachViewFactory
		.onAttachActionListener {

	private final CollectionsVideoDetailActivity2 activity;

	CollectionsVideoDetailAttachListener(CollectionsVideoDetailActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onAttachItemClick(View view, Favorite favorite) {
		// The favorite parameter is not used; the activity's own favorite drives the viewer, and
		// nothing happens while that is null.
		if (activity.favorite != null) {
			String url = ContentService.instance.getDownloadFileUrl(activity.favorite.content.video);

			String bigThumbUrl = ContentService.instance.getDownloadPictureUrl(activity.favorite.content.capture.image, CsManager
					.CS_FILE_SIZE.SIZE_960.getSize());
			String thumbUrl = ContentService.instance.getDownloadPictureUrl(activity.favorite.content.capture.image, CsManager
					.CS_FILE_SIZE.SIZE_480.getSize());

			VideoInfo info = VideoInfo.newBuilder().videoUrl(url).thumb(thumbUrl).bigthumb(bigThumbUrl).size(activity.favorite.content
					.size).md5(activity.favorite.content.md5).build();
			ArrayList list = new ArrayList<>();
			list.clear();
			list.add(info);
			// Index 0 picks the only entry in the list; the tapped view must be an ImageView for
			// the cast to hold.
			activity.photoViewPager = PhotoViewPagerManager.startView(activity, (ImageView) view, list, 0, activity);
			activity.photoViewPager.setOnViewCreatedListener(activity);
			activity.photoViewPager.setOnFinishListener(activity);
		}
		// Returns false whether or not the viewer was started.
		return false;
	}
}
