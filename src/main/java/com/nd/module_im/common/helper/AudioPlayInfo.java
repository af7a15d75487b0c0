/*
 * Value object naming one voice clip by its message's local id and its file path; two are equal
 * only when both fields match, with null matching null.
 */
package com.nd.module_im.common.helper;

/**
 * 要播放的语音: 消息的本地 id 与语音文件; 两者相同即为同一段
 */
public class AudioPlayInfo {
    private final String mLocalMsgId;
    private final String mPath;

    public AudioPlayInfo(String localMsgId, String path) {
        mLocalMsgId = localMsgId;
        mPath = path;
    }

    public String getLocalMsgId() {
        return mLocalMsgId;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioPlayInfo)) {
            return false;
        }
        AudioPlayInfo other = (AudioPlayInfo) o;
        return (mLocalMsgId == null ? other.mLocalMsgId == null : mLocalMsgId.equals(other.mLocalMsgId))
                && (mPath == null ? other.mPath == null : mPath.equals(other.mPath));
    }

    @Override
    public int hashCode() {
        // Hashes only the id; this stays consistent with equals, since equal objects share the
        // same id.
        return mLocalMsgId == null ? 0 : mLocalMsgId.hashCode();
    }
}
