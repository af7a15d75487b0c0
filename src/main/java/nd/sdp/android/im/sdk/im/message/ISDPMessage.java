/*
 * Declares the shared contract for an IM message: its identity (server id, local id, conversation,
 * sender, time), a status and recall flag that can be changed, typed header lookup, the content
 * with its type and encoding, several boolean flags, and a string-keyed extra-value store with add
 * and remove. It extends Comparable and Serializable, and its constants hold the shared "all"
 * mention key and the recall content.
 */
package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 消息的公共接口文件
 */
public interface ISDPMessage extends Comparable<ISDPMessage>, Serializable
{
    /**
     * All@各人Key
     */
    public static final String AT_ALL = "all";

    public static final String EXT_KEY_RECEIPT = "receipt";

    /*
          * 撤回消息向服务端约定的内容
		  */
    public static final String RECALL_TEXT = "recall";

    public MessageStatus getStatus();

    public long getMsgId();

    public String getLocalMsgID();

    public String getConversationId();

    public String getSender();

    public long getTime();

    public int getRecallFlag();

    public void setRecallFlag(int recallFlag);

    /**
     * The Class argument picks the concrete BaseMessageHeader subtype, such as MessageHeader_At,
     * so callers get it back without a cast.
     */
    public <T extends BaseMessageHeader> T getHeader(Class<T> tClass);

    public String getSendContent();

    public String getContentType();

    public boolean isBurn();

    public void setStatus(MessageStatus status);

    public boolean isSearch();

    public boolean isNeedNotify();

    public boolean isRead();

    public String getContentEncoding();

    public boolean isFromSelf();

	String getReplaceId();

    String getRawMessage();

    /**
     * 获取指定的“自定义键值”关联的“值”
     *
     * @param keyName 自定义“键值”
     * @return 自定义键值关联"值" （无值返回null）
     */
    @Nullable
    public String getExtraValue(@NonNull String keyName);

    /**
     * 添加或更新同自定义键值关联的“值”
     *
     * @param keyName  自定义“键值”
     * @param keyValue 自定义“键值”关联的“值”
     * @param isPushInEvent         作为事件传输时是否需要放到event的header中
     */
    public void addExtValue(@NonNull String keyName, @NonNull String keyValue,
                            final boolean isPushInEvent);

    /**
     * 删除指定自定义键值
     *
     * @param keyName 自定义键值
     * @param isPushInEvent         作为事件传输时是否需要放到event的header中
     */
    public void removeExtraValue(@NonNull String keyName, final boolean isPushInEvent);
}
