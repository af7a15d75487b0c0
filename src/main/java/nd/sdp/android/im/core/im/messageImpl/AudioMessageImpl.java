/*
 * Creates audio messages either from a local audio file or from audio metadata, and attaches an
 * AudioFileImpl that points back to the message. The path route reads the duration from the file
 * itself. The metadata route copies md5, size, duration, MIME, name and dentryId, and falls back
 * to the path route when that data is incomplete but the local file still exists. Uploading and
 * transmitting both go through the attached audio file, and setBurn switches the message to its
 * burn variant.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.MessageAudioInfo;

/**
 * 音频消息实现类
 *
 */
public class AudioMessageImpl extends BaseTransmitMessageImpl implements IAudioMessage {
    /**
     * Copied into mDefaultRemainTime by the constructor.
     */
    private static final int DEFAULT_BURN_TIME = 6;


    /**
     * Set only through setFile, so it stays null until an AudioFileImpl is attached.
     */
    @Transient
    private AudioFileImpl mAudioFile;

    public AudioMessageImpl() {
        contentType = ContentType.AUDIO.getStringValue();
        mDefaultRemainTime = DEFAULT_BURN_TIME;
    }

    @Override
    public IAudioFile getAudioFile() {
        return mAudioFile;
    }
    
    @Override
    public void setFile (SDPFileImpl file) {
        // A null file only logs an error and keeps the current file. A file that is not an
        // AudioFileImpl is ignored without notice, so getAudioFile returns the same value as
        // before.
        if (file == null) {
            Logger.e("chatLog", "set audio message file null");
        } else if (file instanceof AudioFileImpl) {
            mAudioFile = (AudioFileImpl) file;
        }
    }
    
    /**
     * 通过文件路径生成音频消息，生成成功后根据音频消息内容填充Msg属性
     * @param path  音频消息文件路径
     * @return      音频消息对象
     * @throws IMException 非法语音文件
     */
    public static AudioMessageImpl newInstance(String path) throws IMException {
        File f = IMFileUtils.fileCheck(path);
        // Element 0 is taken as the duration. A null result or a duration of 0 or less rejects the
        // file with error code 1 before any object is built.
        int[] info = IMFileUtils.getMediaInfo(path);
        if (info == null || info[0] <= 0) {
            throw new IMException(1, "Audio file invaild exception");
        }
        AudioMessageImpl newMsg = new AudioMessageImpl();
        AudioFileImpl newFile = new AudioFileImpl();
        IMFileUtils.initIMFileData(newFile, f);
        newFile.setDuration(info[0]);
        // Message and file are linked both ways, so each can reach the other afterwards.
        newMsg.setFile(newFile);
        newFile.setMessage(newMsg);
        newMsg.setFilePath(path);
        // The message is built locally, so it starts as read.
        newMsg.setRead(true);
        return newMsg;
    }

    /**
     * 通过文件信息生成音频消息，生成成功后根据音频消息内容填充Msg属性
     * @param info 音频文件信息
     * @return  音频消息对象
     * @throws IMException 非法文件信息
     */
    public static AudioMessageImpl newInstanceByFileInfo(MessageAudioInfo info)
            throws IMException {
        if (info == null) {
            throw new IMException("audio info can't be null");
        }

        // 本地文件路径
        String path = info.path;
        // Whether the local original exists; this decides whether incomplete metadata can still be
        // rescued by rebuilding from the file.
        boolean isFoundOrg = !TextUtils.isEmpty(path) && new File(path).exists();

        String name = info.name;
        if (TextUtils.isEmpty(name)) {
            // A missing name is replaced by a random UUID with an .amr suffix, so from here on the
            // name is never empty.
            name = UUID.randomUUID() + ".amr";
        }

        String md5 = info.md5;
        int duration = info.duration;
        long size = info.size;

        // 检查语音文件信息是否有效
        boolean audioIsInvalid = TextUtils.isEmpty(md5) || duration <= 0;

        if (audioIsInvalid ) {
            if (isFoundOrg) {
                return newInstance(path);
            }
            throw new IMException(0, " md5 = " + md5 + ", fileSize = " + size
                    + ", duration = " + duration);
        }

        AudioMessageImpl newMsg = new AudioMessageImpl();
        AudioFileImpl newImpl = new AudioFileImpl();
        // 文件大小
        newImpl.setFilesize(size);

        // 文件信息中的MIME比文件名具有更高的优先级
        String mime = info.mime;

        // MIME is taken in this order: info.mime, then the extension of name, then the extension
        // of path. If all of these are empty, the local file is the last resort.
        if (TextUtils.isEmpty(mime)) {
            // 从文件名解析MIME
            mime = IMFileUtils.getExtensionName(name);

            if (TextUtils.isEmpty(mime) && !TextUtils.isEmpty(path)) {
                // 文件名解析不出MIME，则从本地路径中解析MIME
                mime = IMFileUtils.getExtensionName(path);
            }
            if (TextUtils.isEmpty(mime)) {
                if (!isFoundOrg) {
                    // 本地也找不到文件，并且MIME解析不出来，则失败
                    throw new IMException(0, " mime is empty ");
                }
                return newInstance(path);
            }
        }
        newImpl.setMimeType(mime);
        // Messages built from metadata get an empty file path rather than info.path, even when
        // that file exists.
        newMsg.setFilePath("");

        // 文件名称
        newImpl.setName(name);

        // Transfer progress starts at zero.
        newImpl.setTransmitBytes(0);

        newImpl.setUrl(info.dentryId);

        newImpl.setMd5(md5);

        newImpl.setDuration(duration);

        newMsg.setFile(newImpl);
        newImpl.setMessage(newMsg);
        newMsg.setRead(true);
        return newMsg;
    }


    @Override
    public SDPFileImpl getUploadFile() {
        return mAudioFile;
    }

    @Override
    protected File getTransmitFile() {
        if (mAudioFile != null) {
            try {
                // An IMException from the file is printed and swallowed, so callers get null, the
                // same as when no file is attached.
                return mAudioFile.getTransmitFile();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Requires an AudioMessageImpl and then defers to the base class. hashCode below delegates
        // as well, so the two stay consistent.
        return (   o != null
                && o instanceof AudioMessageImpl
                && super.equals(o));
    }
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean isBurn() {
        // True whenever contentType holds the burn type string, as setBurn sets it.
        return "audio-burn/xml".equals(contentType);
    }

    @Override
    public void setBurn() {
        // Changes both the content type and the QoS flag, to 2. isBurn reads only the content
        // type.
        contentType = "audio-burn/xml";
        mQosFlag = 2;
    }
}
