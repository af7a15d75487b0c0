/*
 * Base for messages that carry files. upload sends the current file to the content service and
 * registers this message as a listener on the conversation's upload manager. onSuccess records the
 * url, md5 and full size, then either starts the next upload or, when all are done, clears the
 * body and sends the message through its conversation. onFail marks the message failed and
 * notifies the conversation manager. packMessage writes file fields as XML attributes on one root
 * element, and unpackMessage reads them back into new file objects passed to setFile. Subclasses
 * supply the file hooks, whose defaults here do nothing.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoThumb;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.utils.xmlUtils.XmlUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.VideoType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

/**
 * 带文件的消息: 发送前把文件依次上传到内容服务(ICSFileUploadListener), 全部上传后打包消息体再发送.
 * 消息体为一个元素(audio、file、img、video、link), 文件信息在其属性上, 视频缩略图、链接图片为子元素
 */
public abstract class BaseTransmitMessageImpl extends SDPMessageImpl implements ICSFileUploadListener {
    /**
     * THUMB tags a video thumbnail child; IMG names both the picture root and a link's picture
     * child.
     */
    private static final String THUMB = "thumb";
    private static final String IMG = "img";

    /**
     * Absolute path of the file being uploaded. Callbacks for other paths are ignored, and null
     * means no upload is running.
     */
    @Transient
    private String mUploadingPath;

    /**
     * unpackMessage passes each parsed file here; this default drops it.
     */
    public void setFile(SDPFileImpl file) {
    }

    @Override
    void setFilePath(String path) {
        super.setFilePath(path);
    }

    protected File getTransmitFile() {
        return null;
    }

    /**
     * 当前待上传的文件是否是最后一个
     */
    protected boolean isAllUploaded() {
        // The default true means a single upload completes the message. onSuccess reads this
        // before doSuccssOnSub, so the answer concerns the file that just finished.
        return true;
    }

    /**
     * 一个文件上传成功后, 子类记下它
     */
    protected void doSuccssOnSub() {
    }

    public boolean isUploadSuccess() {
        SDPFileImpl file = getUploadFile();
        // True when getUploadFile returns null or a file that already has a url; onSuccess uses
        // this to spot a file still waiting.
        return file == null || !TextUtils.isEmpty(file.getUrl());
    }

    /**
     * 上传当前待上传的文件; 结果回到 onSuccess / onFail
     */
    public void upload() throws IMException {
        // Precondition: getUploadFile returns a file, since it is dereferenced here.
        SDPFileImpl file = getUploadFile();
        file.setMessage(this);
        File uploadFile = file.getUploadEntity().file;
        if (uploadFile == null) {
            throw new IMException(2, "no file to upload");
        }
        // Stored before the upload starts, so callbacks on the shared manager can be matched to
        // this message by path.
        mUploadingPath = uploadFile.getAbsolutePath();
        CSFileUploadManager manager = UploadManagerFactory.INSTANCE.getUploadManager(getConversationId());
        manager.addUploadListener(this);
        file.upload();
    }

    @Override
    public void onSuccess(Dentry dentry, String path) {
        // The manager is shared per conversation, so callbacks for other messages' files reach
        // this listener and are ignored.
        if (!TextUtils.equals(path, mUploadingPath)) {
            return;
        }
        // Read before the subclass records this file, so it answers for the file just finished.
        boolean last = isAllUploaded();
        SDPFileImpl file = getUploadFile();
        // The dentry id becomes the url, which also makes isUploadSuccess treat this file as done.
        file.setUrl(dentry.getDentryId().toString());
        file.setMd5(dentry.getINode().getMd5());
        file.setTransmitBytes(file.getFilesize());
        doSuccssOnSub();
        try {
            // Another upload starts when this was not the last file or the upload file still lacks
            // a url. With two files, the first success has last false and starts the second.
            if (!last || !isUploadSuccess()) {
                upload();
                return;
            }
        } catch (IMException e) {
            // upload() throws only before it changes mUploadingPath, so the path still matches and
            // onFail marks the message failed.
            onFail(path, e);
            return;
        }
        // Last file done: stop listening, clear the path and the stored body, then send through
        // the conversation if it still exists. A later packMessage can then write the new src
        // urls.
        UploadManagerFactory.INSTANCE.getUploadManager(getConversationId()).removeUploadListener(this);
        mUploadingPath = null;
        rawMessage = null;
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(getConversationId());
        if (conversation != null) {
            conversation.sendMessage(this);
        }
    }

    @Override
    public void onProgress(String path, long now, long total) {
        // Transmitted bytes follow the callback's now value, for example 512 of 2048; other paths
        // are ignored.
        SDPFileImpl file = TextUtils.equals(path, mUploadingPath) ? getUploadFile() : null;
        if (file != null) {
            file.setTransmitBytes(now);
        }
    }

    @Override
    public void onFail(String path, Exception e) {
        // Same path filter as onSuccess.
        if (!TextUtils.equals(path, mUploadingPath)) {
            return;
        }
        Logger.w("BaseTransmitMessageImpl", "upload fail " + path + " " + e);
        UploadManagerFactory.INSTANCE.getUploadManager(getConversationId()).removeUploadListener(this);
        mUploadingPath = null;
        // After the listener is removed, a retry must call upload again. The status change is
        // reported so observers see SEND_FAIL.
        setStatus(MessageStatus.SEND_FAIL);
        IMSDKInstanceHolder.INSTANCE.getConversationManager().onMessageChanged(this);
    }

    @Override
    public void packMessage() {
        // Messages that implement none of the five file-bearing interfaces use the base packing.
        if (!(this instanceof IAudioMessage || this instanceof IFileMessage || this instanceof IVideoMessage
                || this instanceof IPictureMessage || this instanceof ILinkMessage)) {
            super.packMessage();
            return;
        }
        try {
            Document doc = XmlUtils.newDocument();
            Element root;
            // For a class implementing several interfaces, audio wins first, then file, picture,
            // video, and link last.
            if (this instanceof IAudioMessage) {
                root = fileElement(doc, "audio", ((IAudioMessage) this).getAudioFile());
            } else if (this instanceof IFileMessage) {
                root = fileElement(doc, "file", ((IFileMessage) this).getFile());
            } else if (this instanceof IPictureMessage) {
                root = fileElement(doc, IMG, ((IPictureMessage) this).getOriPicture());
            } else if (this instanceof IVideoMessage) {
                IVideoMessage video = (IVideoMessage) this;
                root = fileElement(doc, "video", video.getVideoFile());
                // The thumbnail is written as a child element carrying the same file attributes.
                if (video.getThumb() != null) {
                    root.appendChild(fileElement(doc, THUMB, video.getThumb()));
                }
            } else {
                // Link fields are attributes on the link element; put leaves out null ones.
                ILinkMessage link = (ILinkMessage) this;
                root = doc.createElement("link");
                put(root, "url", link.getUrl());
                put(root, "pc-url", link.getPcUrl());
                put(root, "title", link.getTitle());
                put(root, "summary", link.getSummary());
                put(root, "from", link.getFrom());
                if (link.getPictureFile() != null) {
                    root.appendChild(fileElement(doc, IMG, link.getPictureFile()));
                }
            }
            doc.appendChild(root);
            // For example, a 2048-byte audio of 3 s gives an audio element with size "2048" and
            // dur "3" plus its other non-null attributes.
            rawMessage = XmlUtils.write(doc);
        } catch (Exception e) {
            // On any error, rawMessage keeps its earlier value.
            Logger.e("BaseTransmitMessageImpl", "pack " + e);
        }
    }

    @Override
    public void unpackMessage(@NonNull SDPMessageImpl sdpMessage) {
        super.unpackMessage(sdpMessage);
        // Base unpacking runs first. XML parsing is skipped for classes XmlUtils reports as
        // serializable, and when there is no body.
        if (XmlUtils.isSerializable(getClass()) || TextUtils.isEmpty(rawMessage)) {
            return;
        }
        try {
            Element root = XmlUtils.parse(rawMessage);
            // Same interface order as packMessage. The link branch needs the LinkMessageImpl class
            // because it uses that class's setters.
            if (this instanceof IAudioMessage) {
                setFile(readFile(root, new AudioFileImpl()));
            } else if (this instanceof IFileMessage) {
                setFile(readFile(root, new SDPFileImpl()));
            } else if (this instanceof IPictureMessage) {
                setFile(readFile(root, new PictureFileImpl()));
            } else if (this instanceof IVideoMessage) {
                setFile(readFile(root, new VideoFileImpl()));
                // child searches all descendants, so the first thumb element at any depth is used.
                Element thumb = child(root, THUMB);
                if (thumb != null && this instanceof VideoMessageImpl) {
                    ((VideoMessageImpl) this).setThumb((VideoThumb) readFile(thumb, new VideoThumb()));
                }
            } else if (this instanceof LinkMessageImpl) {
                LinkMessageImpl link = (LinkMessageImpl) this;
                link.setUrl(get(root, "url"));
                link.setPcUrl(get(root, "pc-url"));
                link.setTitle(get(root, "title"));
                link.setSummary(get(root, "summary"));
                link.setFrom(get(root, "from"));
                Element img = child(root, IMG);
                if (img != null) {
                    link.setPictureFile((IPictureFile) readFile(img, new PictureFileImpl()));
                }
            }
            // Runs only after a successful parse; an exception skips it.
            checkSearchText();
        } catch (Exception e) {
            Logger.e("BaseTransmitMessageImpl", "unpack " + e);
        }
    }

    private static Element fileElement(Document doc, String tag, ISDPFile file) {
        Element element = doc.createElement(tag);
        // A null file gives a bare element. Numbers are written in decimal, so a size of 0 appears
        // as "0".
        if (file == null) {
            return element;
        }
        put(element, "src", file.getUrl());
        put(element, "md5", file.getMd5());
        put(element, "size", String.valueOf(file.getFilesize()));
        put(element, "mime", file.getMimeType());
        put(element, "name", file.getName());
        if (file instanceof AudioFileImpl) {
            put(element, "dur", String.valueOf(((AudioFileImpl) file).getDuration()));
        } else if (file instanceof PictureFileImpl) {
            put(element, "width", String.valueOf(((PictureFileImpl) file).getWidth()));
            put(element, "height", String.valueOf(((PictureFileImpl) file).getHeight()));
        } else if (file instanceof VideoFileImpl) {
            VideoFileImpl video = (VideoFileImpl) file;
            put(element, "dur", String.valueOf(video.getDuration()));
            put(element, "width", String.valueOf(video.getWidth()));
            put(element, "height", String.valueOf(video.getHeight()));
            put(element, "type", video.getVideoType().getValue());
        }
        return element;
    }

    private static SDPFileImpl readFile(Element element, SDPFileImpl file) {
        // Missing text attributes come back as null, and missing or non-numeric numbers as 0; for
        // example, size "abc" reads as 0.
        file.setUrl(get(element, "src"));
        file.setMd5(get(element, "md5"));
        file.setFilesize(number(element, "size"));
        file.setMimeType(get(element, "mime"));
        file.setName(get(element, "name"));
        if (file instanceof AudioFileImpl) {
            ((AudioFileImpl) file).setDuration((int) number(element, "dur"));
        } else if (file instanceof PictureFileImpl) {
            ((PictureFileImpl) file).setWidth((int) number(element, "width"));
            ((PictureFileImpl) file).setHeight((int) number(element, "height"));
        } else if (file instanceof VideoFileImpl) {
            VideoFileImpl video = (VideoFileImpl) file;
            video.setDuration((int) number(element, "dur"));
            video.setWidth((int) number(element, "width"));
            video.setHeight((int) number(element, "height"));
            video.setVideoType(VideoType.getType(get(element, "type")));
        }
        return file;
    }

    private static void put(Element element, String name, String value) {
        // Null values are left out, not written as empty, so get later returns null for them.
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    private static String get(Element element, String name) {
        // A missing attribute returns null and an empty one returns "", keeping the two apart.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    private static long number(Element element, String name) {
        try {
            // getAttribute gives "" for a missing name, which parseLong rejects, so missing and
            // malformed values both read as 0.
            return Long.parseLong(element.getAttribute(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Element child(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        // Returns the first matching descendant in document order, at any depth, or null when
        // there is none.
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }
}
