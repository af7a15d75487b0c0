/*
 * Builds a message; each setter returns the creator itself, so calls can be chained before create.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * 消息构造器: create 得到构造好的消息
 */
public interface IMessageCreator {
    ISDPMessage create();

    /**
     * 按发送顺序依次发送(图片)
     */
    IMessageCreator setIsSendInOrder(boolean isSendInOrder);

    /**
     * 阅后即焚
     */
    IMessageCreator setIsBurn(boolean isBurn);
}
