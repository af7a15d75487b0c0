/*
 * A download record that round-trips through JSON with fixed keys, so changing a key name makes
 * existing stored records unreadable.
 */
package com.nd.android.sdp.dm.pojo;

import com.nd.android.sdp.dm.state.State;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载记录，以JSON保存
 */
public class BaseDownloadInfo implements IDownloadInfo {

    private String url;
    private String md5;
    private String filePath;
    private State state;
    private long currentSize;
    /**
     * -1 while the size is unknown.
     */
    private long totalSize;

    public BaseDownloadInfo(String url, String md5, String filePath) {
        this.url = url;
        this.md5 = md5;
        this.filePath = filePath;
    }

    /**
     * Missing url, file_path, state or sizes throw JSONException, md5 falls back to "" through
     * optString, and an unknown state name throws IllegalArgumentException from valueOf.
     */
    public static BaseDownloadInfo fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        BaseDownloadInfo info = new BaseDownloadInfo(object.getString("url"), object.optString("md5"), object.getString("file_path"));
        info.state = State.valueOf(object.getString("state"));
        info.currentSize = object.getLong("current_size");
        info.totalSize = object.getLong("total_size");
        return info;
    }

    /**
     * state must be set first, since name() is called on it; a null md5 is left out by org.json
     * and reads back as "".
     */
    public String toJson() throws JSONException {
        return new JSONObject().put("url", url).put("md5", md5).put("file_path", filePath).put("state", state.name())
                .put("current_size", currentSize).put("total_size", totalSize).toString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    @Override
    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
