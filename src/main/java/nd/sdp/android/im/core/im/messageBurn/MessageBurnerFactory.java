/*
 * Schedules removal of read burn-after-reading messages on the main thread. burn posts a delayed
 * task, keyed by the message in a concurrent map. When the task fires, it drops its map entry,
 * deletes the message from its conversation and sends a BURN control message carrying the original
 * message time. isBurning checks the map, and clearAll cancels every pending task.
 */
package nd.sdp.android.im.core.im.messageBurn;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Burn;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 已读的阅后即焚消息: 读后留存它的秒数, 然后从会话中删去, 并以焚毁通知(其时间)告诉发送者
 */
public enum MessageBurnerFactory {
    INSTANCE;

    /**
     * Main-looper handler, so burn tasks, with their deletes and sends, run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<ISDPMessage, Runnable> mBurners = new ConcurrentHashMap<ISDPMessage, Runnable>();

    /**
     * 收到的阅后即焚消息已被读(已在焚毁中的不再计时)
     */
    public void burn(final ISDPMessage message) {
        // A second read of the same message neither restarts nor adds a timer. Sameness follows
        // the message's equals and hashCode.
        if (mBurners.containsKey(message)) {
            return;
        }
        Runnable burner = new Runnable() {
            @Override
            public void run() {
                // The entry is removed first, so isBurning turns false even when the conversation
                // no longer exists.
                mBurners.remove(message);
                IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
                if (conversation != null) {
                    conversation.deleteMessage(message);
                    ControlMessage_Burn burn = (ControlMessage_Burn) MessageFactory.createControlMessage(ControlType.BURN).create();
                    burn.setMessageTime(message.getTime());
                    conversation.sendMessage(burn);
                }
            }
        };
        mBurners.put(message, burner);
        // The delay is the message's remain time in seconds times 1000; for example, 10 gives
        // 10000 ms. The cast means a message that is not an SDPMessageImpl throws here.
        mHandler.postDelayed(burner, ((SDPMessageImpl) message).getDefaultRemainTime() * 1000L);
    }

    public boolean isBurning(ISDPMessage message) {
        return mBurners.containsKey(message);
    }

    public void clearAll() {
        for (Runnable burner : mBurners.values()) {
            mHandler.removeCallbacks(burner);
        }
        mBurners.clear();
    }
}
