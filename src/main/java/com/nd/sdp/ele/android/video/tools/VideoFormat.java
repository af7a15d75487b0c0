/*
 * Flattens videos grouped by quality into one list.
 */
package com.nd.sdp.ele.android.video.tools;

import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 视频列表格式转换
 */
public class VideoFormat {

    /**
     * 按清晰度顺序展开为一个列表
     */
    public static List<Video> mapToList(Map<Quality, List<Video>> videoMap) {
        List<Video> list = new ArrayList<>();
        // Order follows the map's own iteration order; an empty map gives an empty list, and
        // duplicates are kept.
        for (List<Video> videos : videoMap.values()) {
            list.addAll(videos);
        }
        return list;
    }
}
