/*
 * Aggregated message bundling forwarded messages with a time range, title, summary, source entity
 * type, preview image and rid. The scalar fields and image serialize to XML under "associate". The
 * forwarded list travels as JSON in the extra value map: packMessage writes it and unpackMessage
 * reads it back. As an upload listener it hands out pending files one at a time: getUploadFile
 * returns the first pending file, doSuccssOnSub marks that same entry done, and isUploadSuccess is
 * true once no entry is pending. newInstance builds a message from forwarded entries and decides
 * which ones start as pending.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.ForwardMessageBeanList;
import nd.sdp.android.im.core.entityGroup.ForwardMessageList;
import nd.sdp.android.im.core.im.conversation.IMSDKConversationUtils;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.utils.ArrayUtils;
import nd.sdp.android.im.core.utils.cloneUtils.ObjectCloner;
import nd.sdp.android.im.core.utils.cloneUtils.annotation.Clonable;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlObject;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlSerializable;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;

/**
 * 聚合类消息实例
 */
@XmlSerializable(root = AssociateMessageImpl.ROOT)
public class AssociateMessageImpl extends BaseTransmitMessageImpl implements IAssociateMessage, ICSFileUploadListener {

    /**
     * Extra-value key for the JSON form of the forwarded list; the same key is used in packMessage
     * and unpackMessage.
     */
    private static final String KEY_MESSAGE_LIST = "AssociateMessageImpl_resource";
    @Clonable
    @XmlAttribute(name = AssociateMessageImpl.START_TIME, parent = AssociateMessageImpl.ROOT, tag = AssociateMessageImpl.ROOT)
    private long mStartTime;

    @Clonable
    @XmlAttribute(name = AssociateMessageImpl.END_TIME, parent = AssociateMessageImpl.ROOT, tag = AssociateMessageImpl.ROOT)
    private long mEndTime;

    @Clonable
    @XmlAttribute(name = AssociateMessageImpl.TITLE, parent = AssociateMessageImpl.ROOT, tag = AssociateMessageImpl.ROOT)
    private String mTitle;

    /**
     * Unlike the other fields it has no attribute name, and its tag is "summary" rather than the
     * root.
     */
    @Clonable
    @XmlAttribute(parent = AssociateMessageImpl.ROOT, tag = AssociateMessageImpl.SUMMARY)
    private String mSummary;

    @Clonable
    @XmlAttribute(name = AssociateMessageImpl.ENTITY_TYPE, parent = AssociateMessageImpl.ROOT, tag = AssociateMessageImpl.ROOT)
    private int mEntityType;

    @Clonable
    @XmlObject(parent = AssociateMessageImpl.ROOT, tag = AssociateMessageImpl.IMG)
    private AssociateImg mImage;

    @Clonable
    @XmlAttribute(name = AssociateMessageImpl.RID, parent = AssociateMessageImpl.ROOT, tag = AssociateMessageImpl.ROOT)
    private String mRid;

    /**
     * Has no XML annotation; this list reaches the wire only as JSON through the extra value map.
     */
    @Clonable
    private ForwardMessageList mMessageList;

    /**
     * Compile-time constants, so the annotations above may reference them even though they are
     * declared later.
     */
    static final String ROOT = "associate";
    private static final String     START_TIME = "start-time";
    private static final String     END_TIME = "end-time";
    private static final String     TITLE = "title";
    private static final String     SUMMARY = "summary";
    private static final String     IMG = "img";
    private static final String     RID = "rid";
    private static final String     ENTITY_TYPE = "entity-type";

    public AssociateMessageImpl() {
        this.contentType = ContentType.ASSOCIATE.getStringValue();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public long getEndTime() {
        return mEndTime;
    }

    /**
     * Walks entries in order, skipping those with no message, no file, or an upload already done,
     * and returns the first pending file. Example: text, uploaded picture, pending video gives the
     * video's file. Paired with doSuccssOnSub, which marks that same entry, repeated upload cycles
     * advance one file at a time.
     */
    @Override
    public SDPFileImpl getUploadFile() {
        if (mMessageList == null || ArrayUtils.isEmpty(mMessageList.messages)) {
            return null;
        }
        for (ForwardMessage forwardMessage : mMessageList.messages) {
            SDPMessageImpl tmpMessage = (SDPMessageImpl) forwardMessage.getMessage();
            if (tmpMessage == null) {
                continue;
            }
            SDPFileImpl file = tmpMessage.getUploadFile();
            if (file == null || forwardMessage.isUploadSuccess()) {
                continue;
            }
            return file;
        }
        return null;
    }

    /**
     * Builds a fresh PictureFileImpl from the stored image fields on each call; returns null when
     * no image is set.
     */
    @Nullable
    @Override
    public IPictureFile getImg() {
        if (mImage == null) {
            return null;
        }
        PictureFileImpl pictureFile = new PictureFileImpl();
        pictureFile.setUrl(mImage.src);
        pictureFile.setMimeType(mImage.mime);
        pictureFile.setWidth(mImage.width);
        pictureFile.setHeight(mImage.height);
        pictureFile.setMd5(mImage.md5);
        return pictureFile;
    }

    /**
     * A null argument is ignored, so this cannot clear an existing image; otherwise each picture
     * field is copied into a new AssociateImg.
     */
    public void setImg(IPictureFile img) {
        if (img == null) {
            return;
        }
        mImage = new AssociateImg();
        mImage.height = img.getHeight();
        mImage.width = img.getWidth();
        mImage.md5 = img.getMd5();
        mImage.src = img.getUrl();
        mImage.mime = img.getMimeType();
    }

    @Override
    public String getSummary() {
        return mSummary;
    }

    @Override
    public int getSourceEntityType() {
        return mEntityType;
    }

    public String getRid() {
        return mRid;
    }

    public void setRid(String rid) {
        mRid = rid;
    }

    /**
     * After the base unpack, reads the JSON under KEY_MESSAGE_LIST and converts it into forwarded
     * messages. mMessageList is replaced only after parsing succeeds. An empty value or an
     * IOException leaves the previous list untouched.
     */
    @Override
    public void unpackMessage(@NonNull SDPMessageImpl sdpMessage) {
        super.unpackMessage(sdpMessage);

        String value = sdpMessage.getExtraValue(KEY_MESSAGE_LIST);
        if( !TextUtils.isEmpty(value) ){
            ObjectMapper objectMapper = new ObjectMapper();
            ForwardMessageBeanList forwardMessageBeanList = null;
            try {
                forwardMessageBeanList = objectMapper.readValue(value,ForwardMessageBeanList.class);
                mMessageList = new ForwardMessageList();
                mMessageList.messages.addAll(IMSDKConversationUtils.getForwardMessages(forwardMessageBeanList,0));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the base packing first, then adds the list as JSON. A serialization failure is printed
     * and the list is left out of the extra values.
     */
    @Override
    public void packMessage() {

        super.packMessage();
        if( null != mMessageList ) {
            ObjectMapper objectMapper = new ObjectMapper();
            String forwardMessage = null;
            try {
                forwardMessage = objectMapper.writeValueAsString(mMessageList);
                addToExtraValueMap(KEY_MESSAGE_LIST,forwardMessage);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns a new container holding the same entry objects. Adding or removing entries there
     * does not affect this message, but changes to the entries themselves do.
     */
    public ForwardMessageList getMessageList() {
        if (mMessageList == null) {
            return null;
        }
        ForwardMessageList result = new ForwardMessageList();
        result.messages.addAll(mMessageList.messages);
        return result;
    }

    /**
     * Null clears the list; otherwise entries are copied into a fresh container so the caller's
     * list object is not shared.
     */
    public void setMessageList(ForwardMessageList forwardMessageList) {
        if (forwardMessageList == null) {
            mMessageList = null;
            return;
        }
        mMessageList = new ForwardMessageList();
        mMessageList.messages.clear();;
        mMessageList.messages.addAll(forwardMessageList.messages);
    }

    /**
     * Copies send content, time, conversation id, message id and sender from each wrapped message
     * into its entry. Entries without a message keep their own values. The first picture or video
     * file seen becomes the preview, and entries with a file are marked not uploaded so they
     * become pending. If that first picture is a GIF smiley, the loop continues before the flag is
     * set, so that entry is not marked pending.
     */
    @NonNull
    public static AssociateMessageImpl newInstance(@NonNull List<ForwardMessage> messages,
                                                   long startTime,
                                                   long endTime,
                                                   String title,
                                                   String summary,
                                                   int srcType) {
        // init AssociateMessage
        AssociateMessageImpl associate = new AssociateMessageImpl();
        associate.mMessageList = new ForwardMessageList();
        associate.mMessageList.messages.addAll(messages);
        associate.mStartTime = startTime;
        associate.mEndTime = endTime;
        associate.mTitle = title;
        associate.mSummary = summary;
        associate.mEntityType = srcType;

        // init each ForwardMessage in List
        for (ForwardMessage tmpForwardMessage : messages) {
            SDPMessageImpl tmpMessage = (SDPMessageImpl) tmpForwardMessage.getMessage();
            if ( tmpMessage == null ) {
                continue;
            }
            SDPFileImpl file = tmpMessage.getUploadFile();
            tmpForwardMessage.setContent(tmpMessage.getSendContent());
            tmpForwardMessage.setTime(tmpMessage.getTime());
            tmpForwardMessage.setConversationId(tmpMessage.getConversationId());
            tmpForwardMessage.setMsgId(tmpMessage.getMsgId());
            tmpForwardMessage.setSender(tmpMessage.getSender());
            if (file != null) {
                if (associate.getImg() == null) {
                    if (file instanceof PictureFileImpl) {
                        associate.setImg((IPictureFile)file);
                        if ( ((PictureFileImpl) file).isGifSmiley()) {
                            continue;
                        }
                    } else if (file instanceof VideoFileImpl) {
                        // Uses the video message's thumbnail as the preview; the cast assumes a
                        // VideoFileImpl upload comes from a VideoMessageImpl.
                        associate.setImg(((VideoMessageImpl)tmpMessage).getThumb());
                    }
                }
                tmpForwardMessage.setIsUploadSuccess(false);
            }
            tmpForwardMessage.setContent(tmpMessage.getSendContent());
        }
        return associate;
    }

    /**
     * Copies via ObjectCloner.partialClone and casts the result, so the copy must come back as an
     * AssociateMessageImpl.
     */
    @NonNull
    public static AssociateMessageImpl clone(@NonNull IAssociateMessage src) {
        return (AssociateMessageImpl) ObjectCloner.partialClone(src);
    }

    /**
     * Packs lazily: the first call with an empty raw message generates it, and later calls return
     * the stored text.
     */
    @Override
    public String getRawMessage() {
        if(TextUtils.isEmpty(rawMessage)) {
            packMessage();
        }
        return rawMessage;
    }

    /**
     * Marks only the first pending entry with a file as uploaded and stops. Example: two pending
     * pictures; one call marks the first, and getUploadFile then yields the second.
     */
    @Override
    protected void doSuccssOnSub() {
        if (mMessageList == null || ArrayUtils.isEmpty(mMessageList.messages)) {
            return;
        }
        for (ForwardMessage forwardMessage : mMessageList.messages) {
            SDPMessageImpl tmpMessage = (SDPMessageImpl) forwardMessage.getMessage();
            if ( tmpMessage == null ) {
                continue;
            }
            SDPFileImpl file = tmpMessage.getUploadFile();
            if ( file != null && !forwardMessage.isUploadSuccess()) {
                forwardMessage.setIsUploadSuccess(true);
                return;
            }
        }
    }

    /**
     * True when there is no list or it is empty; otherwise every entry's flag must be true,
     * whether or not it carries a file.
     */
    @Override
    public boolean isUploadSuccess() {
        if (mMessageList == null || ArrayUtils.isEmpty(mMessageList.messages)) {
            return true;
        }
        for (ForwardMessage forwardMessage : mMessageList.messages) {
            if (!forwardMessage.isUploadSuccess()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Search text is the title and summary joined by CRLF.
     */
    @Override
    public void checkSearchText() {
        searchText = mTitle + "\r\n" + mSummary;
    }

    /**
     * Equality and hash code come entirely from the superclass.
     */
    @Override
    public boolean equals(Object pObj) {
        return super.equals(pObj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Holds the preview image as public fields serialized as attributes of the img element; getImg
     * and setImg convert between it and IPictureFile.
     */
    @Clonable
    @XmlSerializable(root = IMG)
    public static final class AssociateImg implements Serializable {

        @XmlAttribute(name = WIDTH, parent = IMG, tag = IMG)
        public int width;

        @XmlAttribute(name = HEIGHT, parent = IMG, tag = IMG)
        public int height;

        @XmlAttribute(name = SRC, parent = IMG, tag = IMG)
        public String src;

        @XmlAttribute(name = MD5, parent = IMG, tag = IMG)
        public String md5;

        @XmlAttribute(name = MIME, parent = IMG, tag = IMG)
        public String mime;

        static final String WIDTH = "width";
        static final String HEIGHT = "height";
        static final String SRC = "src";
        static final String MD5 = "md5";
        static final String MIME = "mime";
    }

}
