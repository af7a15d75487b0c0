/*
 * Base for fluent message builders. A subclass's builder method sets mMessage, the shared setters
 * adjust it, and create returns that same object.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 构造器基类: 子类的 fromXxx 生成 mMessage, create 返回它
 */
public abstract class AbstractMessageCreator implements IMessageCreator {
    /**
     * Null until a subclass builder method runs. The setters dereference it, so they must be
     * called after that method.
     */
    protected SDPMessageImpl mMessage;

    @Override
    public ISDPMessage create() {
        return mMessage;
    }

    @Override
    public IMessageCreator setIsSendInOrder(boolean isSendInOrder) {
        mMessage.setSendInOrder(isSendInOrder);
        return this;
    }

    @Override
    public IMessageCreator setIsBurn(boolean isBurn) {
        // Passing false leaves the burn state as it was; it does not clear it.
        if (isBurn) {
            mMessage.setBurn();
        }
        return this;
    }
}
