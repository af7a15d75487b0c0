/*
 * A merged-forward message: a title, a time span, a picture, a summary and the entity type the
 * messages came from.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * 合并转发的消息
 */
public interface IAssociateMessage extends ISDPMessage {
    String getTitle();

    long getStartTime();

    long getEndTime();

    IPictureFile getImg();

    String getSummary();

    int getSourceEntityType();
}
