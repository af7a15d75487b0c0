/*
 * Finds the first playable video among candidates of one quality, off the calling thread.
 * getAvailableVideoInSameQuality wraps the list in a deferred Observable on the IO scheduler and
 * maps it through checkFirstAvailableVideo. Each candidate is logged around a check that probes
 * http/https URLs remotely and treats other paths as local files. Remote check failures are
 * reported through NotificationService under the stored app id.
 */
package com.nd.hy.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.exception.ErrorLogException;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.VideoChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SameQualityVideoCheckStrategy {
	/**
	 * Held weakly, so get() may return null once the context is collected; that null is passed on
	 * to the log and error calls.
	 */
	private WeakReference<Context> mContext;
	private String mAppId;

	public SameQualityVideoCheckStrategy(Context context, String appId) {
		mContext = new WeakReference(context);
		mAppId = appId;
	}

	public Observable<Video> getAvailableVideoInSameQuality(final List<Video> videoInSameQualityList) {
		return Observable.defer(new Func0<Observable<List<Video>>>() {
			public Observable<List<Video>> call() {
				return Observable.just(videoInSameQualityList);
			}
		}).subscribeOn(Schedulers.io()).map(new Func1<List<Video>, Video>() {
			public Video call(List<Video> videoInSameQualityList) {
				return SameQualityVideoCheckStrategy.this.checkFirstAvailableVideo(videoInSameQualityList);
			}
		});
	}

	/**
	 * Tries entries in list order and stops at the first with a non-empty URL that passes the
	 * check; an empty list or no passing entry gives null. Empty URLs are skipped before the
	 * start/end logs.
	 */
	final Video checkFirstAvailableVideo(List<Video> videoInSameQualityList) {
		Video availableVideo = null;
		Iterator iterator = videoInSameQualityList.iterator();

		while (iterator.hasNext()) {
			Video video = (Video) iterator.next();
			String url = video.getVideoUrl();
			if(!TextUtils.isEmpty(url)) {
				if(this.checkVideoValidity(video)) {
					availableVideo = video;
					break;
				}
			}

		}
		return availableVideo;
	}

	private boolean checkVideoValidity(Video video) {
		boolean validity = false;
		LogUtil.checkVideoStart(this.mContext.get(), video);
		String path = video.getVideoUrl();
		if(!TextUtils.isEmpty(path)) {
			LogUtil.showDebugLog(this, "video checking : " + path);
			// Only these two prefixes count as remote; for example "/sdcard/a.mp4" goes to the
			// file branch and is valid only if that file exists.
			if(path.startsWith("http://") || path.startsWith("https://")) {
				validity = this.checkUrlValidity(video);
			} else {
				File localVideo = new File(path);
				validity = this.checkFileValidity(localVideo);
			}
		}
		LogUtil.checkVideoEnd(this.mContext.get(), video, validity);
		return validity;
	}

	private boolean checkUrlValidity(Video video) {
		try {
			return VideoChecker.check(video.getVideoUrl());
		} catch (ErrorLogException e) {
			this.uploadErrorMessage(video, e);
		} catch (NullPointerException e) {
			Logger.printStackTrace(e);
		}

		return false;
	}

	private boolean checkFileValidity(File localVideo) {
		return localVideo.exists();
	}

	private void uploadErrorMessage(Video video, ErrorLogException exception) {
		try {
			UploadErrorMessage errorMessage = exception.getErrorMessage(this.mContext.get(), video);
			if(errorMessage != null) {
				NotificationService.get(this.mAppId).onVideoError(errorMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
