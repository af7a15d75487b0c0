/*
 * Builds a new list of picture entries from one conversation's messages on each call, in the order
 * getMessages yields them. Each message whose original picture exists, that is not recalled and
 * not burn-after-reading, becomes a PictureKeyMessage filled from the message and its file. The
 * entry is then kept only if the optional filter accepts it. An unknown conversation id gives an
 * empty list, not null.
 */
package nd.sdp.android.im.core.orm.messageDb;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 会话中的图片(看大图时逐张翻看): 由会话里的图片消息得出, 按时间
 */
public final class PictureKeyTableOperator {

    /**
     * Caller-supplied test applied to each fully built entry; returning false drops that entry.
     */
    public interface PictureKeyFilter {
        boolean isValid(PictureKeyMessage pictureKeyMessage);
    }

    private PictureKeyTableOperator() {
    }

    public static List<PictureKeyMessage> getPictureKeyList(String conversationId, PictureKeyFilter filter) {
        List<PictureKeyMessage> pictures = new ArrayList<>();
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
        if (conversation == null) {
            return pictures;
        }
        for (ISDPMessage message : conversation.getMessages()) {
            IPictureFile file = message instanceof IPictureMessage ? ((IPictureMessage) message).getOriPicture() : null;
            // Skips non-picture messages, pictures with no original file, any nonzero recall flag
            // and burn messages.
            if (file == null || message.getRecallFlag() != 0 || message.isBurn()) {
                continue;
            }
            PictureKeyMessage picture = new PictureKeyMessage();
            picture.setPictureId(message.getLocalMsgID());
            picture.setConversationId(conversationId);
            picture.setTime(message.getTime());
            picture.setName(file.getName());
            picture.setUrl(file.getUrl());
            picture.setPath(file.getPath());
            picture.setSize(file.getFilesize());
            picture.setHasOrigin(file.isFullImage() ? PictureKeyMessage.HAS_ORIGIN : PictureKeyMessage.NO_ORIGIN);
            // A null filter keeps every entry.
            if (filter == null || filter.isValid(picture)) {
                pictures.add(picture);
            }
        }
        return pictures;
    }
}
