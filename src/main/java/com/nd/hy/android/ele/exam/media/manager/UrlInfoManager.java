package com.nd.hy.android.ele.exam.media.manager;

import com.nd.hy.android.ele.platform.data.model.VideoFileUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders a media's file addresses for playing: for a video the highest quality first, for an
 * audio as given.
 */
public class UrlInfoManager {

    public static List<String> transformUrlInfo(List<VideoFileUrl> fileUrls, int videoType) {
        List<VideoFileUrl> sorted = new ArrayList<>(fileUrls);
        if (videoType != 1) {
            Collections.sort(sorted, new Comparator<VideoFileUrl>() {
                @Override
                public int compare(VideoFileUrl a, VideoFileUrl b) {
                    return b.getQuality() - a.getQuality();
                }
            });
        }
        List<String> urls = new ArrayList<>();
        for (VideoFileUrl fileUrl : sorted) {
            urls.add(fileUrl.getUrl());
        }
        return urls;
    }
}
