/*
 * Plays voice messages from a chat's message list and, when one finishes, moves on to the next
 * voice message from someone else further down. The clip now playing is kept in a static field
 * shared by every instance, so isPlaying and stopPlay see the same clip whichever screen asks.
 * play sets that field, the completion callback clears it and chains to next(), and the listener
 * hears of start, stop and completion. Owners call notifyDataChanged when the list changes.
 */
package com.nd.module_im.common.helper;

import android.content.Context;
import android.media.MediaPlayer;

import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.IAudioRecordPlayerCallback;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 会话中的语音连播: 播完一段后接着播其后的下一段别人发来的语音; 同时只播一段
 */
public class MultiAudioPlayerHelper {

    /**
     * Static, so only one clip plays at a time across all helpers; null when nothing plays.
     */
    private static AudioPlayInfo sPlaying;

    /**
     * Held by reference, so changes the owner makes to the list are seen by notifyDataChanged and
     * next.
     */
    private final List<ISDPMessage> mMessages;
    private PlayListener mPlayListener;

    public interface PlayListener {
        void onStartPlay();

        void onStopPlay();

        void onCompletePlay();
    }

    public MultiAudioPlayerHelper(List<ISDPMessage> messages) {
        mMessages = messages;
    }

    public void setPlayListener(PlayListener listener) {
        mPlayListener = listener;
    }

    public AudioPlayInfo getPlayingInfo() {
        return sPlaying;
    }

    public static boolean isPlaying(AudioPlayInfo info) {
        return info != null && info.equals(sPlaying);
    }

    public static void stopPlay() {
        AudioRecordPlayer.stop();
        sPlaying = null;
    }

    /**
     * 该消息的语音正在播放时停下
     */
    public static void stopPlay(ISDPMessage message) {
        // Matches by local id only, so that message's clip stops whatever its path.
        if (message != null && sPlaying != null && message.getLocalMsgID() != null
                && message.getLocalMsgID().equals(sPlaying.getLocalMsgId())) {
            stopPlay();
        }
    }

    /**
     * 消息列表变了(增删), 正在播的语音已不在其中时停下
     */
    public void notifyDataChanged() {
        if (sPlaying == null) {
            return;
        }
        for (ISDPMessage message : mMessages) {
            if (sPlaying.getLocalMsgId() != null && sPlaying.getLocalMsgId().equals(message.getLocalMsgID())) {
                return;
            }
        }
        stopPlay();
    }

    public void play(final Context context, final AudioPlayInfo info) {
        // Returns silently when the path is null or is not an existing file; sPlaying is left
        // unchanged.
        if (info == null || info.getPath() == null || !new File(info.getPath()).isFile()) {
            return;
        }
        try {
            // Set before starting, so isPlaying is already true during the start callback; it is
            // cleared again if starting throws.
            sPlaying = info;
            AudioRecordPlayer.play(context, new AudioRecordPlayerConfig.Builder(context).setFilePath(info.getPath())
                    .setAudioRecordPlayerCallback(new IAudioRecordPlayerCallback() {
                        @Override
                        public void onStartPlayer(MediaPlayer mediaPlayer) {
                            if (mPlayListener != null) {
                                mPlayListener.onStartPlay();
                            }
                        }

                        @Override
                        public void onPlayComplete() {
                            // Cleared before chaining, so the listener sees no clip playing;
                            // play() for the next clip sets it again.
                            sPlaying = null;
                            if (mPlayListener != null) {
                                mPlayListener.onCompletePlay();
                            }
                            AudioPlayInfo next = next(info);
                            if (next != null) {
                                play(context, next);
                            }
                        }

                        @Override
                        public void onStopPlayer() {
                            if (mPlayListener != null) {
                                mPlayListener.onStopPlay();
                            }
                        }
                    }).build());
        } catch (Exception e) {
            sPlaying = null;
            Logger.w("MultiAudioPlayerHelper", "play " + info.getPath() + " " + e);
        }
    }

    /**
     * 列表中该段之后的下一段别人发来的语音
     */
    private AudioPlayInfo next(AudioPlayInfo played) {
        // Example: for [A voice from other, B text, C own voice, D voice from other], after A this
        // returns D; it returns null when the played id is absent or nothing suitable follows.
        boolean after = false;
        for (ISDPMessage message : mMessages) {
            if (after && message instanceof IAudioMessage && !message.isFromSelf()) {
                return new AudioPlayInfo(message.getLocalMsgID(), ((IAudioMessage) message).getAudioFile().getPath());
            }
            // The flag is set after the check, so the played message itself is never returned.
            after |= played.getLocalMsgId() != null && played.getLocalMsgId().equals(message.getLocalMsgID());
        }
        return null;
    }
}
