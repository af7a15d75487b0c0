/*
 * In-process core layer that connects to the IM service through the transport layer, logs in,
 * sends messages and generic JSON requests, resolves conversation ids and handles what the
 * transport pushes back. Transport callbacks post their work to the main looper before touching
 * ConversationManager or announcing status. getConversationId instead blocks its caller on a
 * latch. startCoreService must come before startIM. After login it stores the server time offset
 * and, on an io thread, fetches groups and subscriptions so that conversations no longer in them
 * can be dropped.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.core.aidl.LoginDetailItem;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.innnerManager.ITransportNotification;
import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
import com.nd.sdp.im.transportlayer.packet.send.JsonRequestPacket;
import com.nd.sdp.im.transportlayer.packet.send.QuerySelfLoginDetailPacket;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.GroupConversation;
import nd.sdp.android.im.core.im.conversation.P2PConversation;
import nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize.GroupConversationSynchronize;
import nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize.PspConversationSynchronize;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.im.imCore.messageComplete.MessageCompleteManager;
import nd.sdp.android.im.core.im.messageCodec.MessageDecoder;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_ForceOffline;
import nd.sdp.android.im.core.im.publishSubject.QuerySelfLoginDetailSubject;
import nd.sdp.android.im.core.policy.messageFilter.MessageFilter;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 核心层(与应用同进程): 经传输层连接 IM 服务(EnvironmentConfig.IM_LBS_HOST:IM_LBS_HOST_PORT)并登录,
 * 发消息, 把推送的消息解码后交给会话; 传输层的通知都转到主线程处理
 */
public class IMCoreLayerOperator implements ICoreOperator, ICacheOperator, ITransportNotification {
    private static final String TAG = "IMCoreLayerOperator";
    /**
     * Number of seconds getConversationId waits for the server before giving up.
     */
    private static final long REQUEST_TIMEOUT = 10;

    private final Context mContext;
    /**
     * Main-looper handler that transport callbacks post their work to.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Conversation ids keyed by "type:uri". Entries are added only on a successful fetch and
     * cleared by stopIM, so ids are fetched again after the next start.
     */
    private final Map<String, String> mConversationIds = new ConcurrentHashMap<String, String>();
    /**
     * Set only by startCoreService and stopCoreService; startIM logs a warning and returns while
     * it is false.
     */
    private boolean mServiceStarted;

    public IMCoreLayerOperator(Context context) {
        mContext = context;
    }

    private TransportManager transport() {
        return TransportLayerFactory.getInstance().getTransportManager();
    }

    @Override
    public void startCoreService() {
        mServiceStarted = true;
    }

    @Override
    public void bindCoreService() {
    }

    @Override
    public void unbindCoreService() {
    }

    @Override
    public void stopCoreService() {
        mServiceStarted = false;
    }

    /**
     * 以当前用户登录; 登录数据为平台与登录详情(时间、设备)
     */
    @Override
    public void startIM() {
        if (!mServiceStarted) {
            Logger.w(TAG, "startIM before the core service started");
            return;
        }
        JSONObject login = new JSONObject();
        try {
            JSONObject detail = new JSONObject();
            // login_time is in seconds, and the detail object is embedded as a string. If building
            // the login data fails, the error is logged and connect still runs with whatever was
            // set.
            detail.put("login_time", System.currentTimeMillis() / 1000);
            detail.put("device_name", Build.MODEL);
            login.put("uid", IMSDKGlobalVariable.getCurrentUri());
            login.put("platform", Platform.ANDROID.getType());
            login.put("detail", detail.toString());
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e));
        }
        // Set up before connect, so it is ready when onLoginSuccess calls onCompleteFinished.
        MessageCompleteManager.INSTANCE.initSubscription();
        transport().connect(EnvironmentConfig.IM_LBS_HOST, EnvironmentConfig.IM_LBS_HOST_PORT,
                IMSDKGlobalVariable.getCurrentUri(), login, this);
    }

    @Override
    public void stopIM() {
        transport().disconnect();
        mConversationIds.clear();
    }

    @Override
    public IMConnectionLayerStatus getConnectionStatus() {
        return transport().getStatus();
    }

    /**
     * 告诉 IM 服务本用户已读到这条消息, 服务转告会话的其他成员
     */
    @Override
    public void markReadConvMessage(IMessage message) {
        JSONObject data = new JSONObject();
        try {
            data.put("conv", message.getConversationId());
            data.put("msgid", message.getMsgId());
        } catch (Exception e) {
            // If the body cannot be built, nothing is sent. Success replies are ignored and
            // failures are only logged.
            return;
        }
        request(TransportManager.METHOD_READ, data, new JsonRequestPacket.IResponse() {
            @Override
            public void onResponse(JSONObject response) {
            }

            @Override
            public void onFailed() {
                Logger.w(TAG, "read receipt not sent");
            }
        });
    }

    @Override
    public void request(int method, JSONObject data, JsonRequestPacket.IResponse response) {
        // Does not wait for the reply; response is called later from the transport's receiving
        // thread.
        transport().send(new JsonRequestPacket(method, data, response));
    }

    @Override
    public void querySelfLoginDetail() {
        // The result comes back later through onQuerySelfLoginDetail.
        transport().send(new QuerySelfLoginDetailPacket());
    }

    @Override
    public void sendMessage(final SDPMessageImpl message) {
        JSONObject data = new JSONObject();
        try {
            data.put("conv", message.getConversationId());
            data.put("content", message.getSendContent());
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e));
        }
        transport().send(new JsonRequestPacket(TransportManager.METHOD_SEND_MESSAGE, data, new JsonRequestPacket.IResponse() {
            @Override
            public void onResponse(final JSONObject response) {
                // Posted to the main thread before the message is changed and ConversationManager
                // is told. For a group conversation, SEND_SUCCESS also triggers a receipt summary
                // query.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A msgid in the reply means the send was accepted. Example: {msgid:42,
                        // time:T} sets id 42, time T and SEND_SUCCESS; {error:"forbidden"} gives
                        // SEND_FORBIDDEN; any other reply gives SEND_FAIL.
                        if (response.has("msgid")) {
                            message.setMsgId(response.optLong("msgid"));
                            message.setTime(response.optLong("time"));
                            message.setStatus(MessageStatus.SEND_SUCCESS);
                        } else {
                            message.setStatus("forbidden".equals(response.optString("error"))
                                    ? MessageStatus.SEND_FORBIDDEN : MessageStatus.SEND_FAIL);
                        }
                        IMSDKInstanceHolder.INSTANCE.getConversationManager().onMessageChanged(message);
                    }
                });
            }

            @Override
            public void onFailed() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        message.setStatus(MessageStatus.SEND_FAIL);
                        IMSDKInstanceHolder.INSTANCE.getConversationManager().onMessageChanged(message);
                    }
                });
            }
        }));
    }

    @Override
    public String getConversationId(String uri, EntityGroupType type) {
        // The key is the type string, a colon, then the uri, so the same uri under two types is
        // cached separately.
        String key = type.getTypeString() + ":" + uri;
        String cached = mConversationIds.get(key);
        if (cached != null) {
            return cached;
        }
        // The one-element array lets the callback hand back its answer, and the countDown that
        // happens before await returns makes that write visible to this thread.
        final String[] result = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        JSONObject data = new JSONObject();
        try {
            data.put("uri", uri);
            data.put("type", type.getTypeString());
        } catch (Exception e) {
            return null;
        }
        transport().send(new JsonRequestPacket(TransportManager.METHOD_GET_CONVERSATION, data, new JsonRequestPacket.IResponse() {
            @Override
            public void onResponse(JSONObject response) {
                result[0] = response.optString("conv", null);
                latch.countDown();
            }

            @Override
            public void onFailed() {
                latch.countDown();
            }
        }));
        try {
            // Blocks the caller for up to REQUEST_TIMEOUT seconds. On timeout, failure, a reply
            // without conv or interruption, the result is null and nothing is cached, so the next
            // call asks the server again.
            latch.await(REQUEST_TIMEOUT, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return null;
        }
        if (result[0] != null) {
            mConversationIds.put(key, result[0]);
        }
        return result[0];
    }

    @Override
    public void onConnectionStatusChange(final IMConnectionLayerStatus status) {
        // The status is translated and announced on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IMConnectionStatus.translateStatus(status).notifyConnectStatus();
            }
        });
    }

    @Override
    public void onLoginSuccess(final long serverTime) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The offset is stored before Connected is announced, so listeners that read
                // server time at that point already see the new offset.
                IMSGlobalVariable.getInstance().setServerTime(serverTime);
                MessageCompleteManager.INSTANCE.onCompleteFinished();
                IMConnectionStatus.translateStatus(IMConnectionLayerStatus.Connected).notifyConnectStatus();
            }
        });
        // Called directly on the callback thread; the work itself runs on an io worker.
        syncConversations();
    }

    /**
     * 登录后取当前用户的群与关注的公众号, 已不在其中的群会话、公众号会话移除; 取不到的一类不动
     */
    private void syncConversations() {
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                // Both synchronizers are built before the lists load, so conversations created
                // while loading fall outside their snapshots and survive. Removal then happens on
                // the main thread.
                final GroupConversationSynchronize groupSync = new GroupConversationSynchronize();
                final PspConversationSynchronize pspSync = new PspConversationSynchronize();
                final List<String> groups = load(true);
                final List<String> psps = load(false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (groups != null) {
                            groupSync.syncConversation(groups);
                        }
                        if (psps != null) {
                            pspSync.syncConversation(psps);
                        }
                    }
                });
            }
        });
    }

    private static List<String> load(boolean groups) {
        try {
            // Any exception is logged and turned into null for the caller.
            return groups ? MyGroups.INSTANCE.loadMyGroups() : OfficialAccountWrapper.loadSubscriptions();
        } catch (Exception e) {
            Logger.w(TAG, (groups ? "groups " : "subscriptions ") + e);
            return null;
        }
    }

    /**
     * 推送: conv、convtype(0 单聊 1 群)、chatter(对本用户而言的会话对象)、sender、msgid、time、content
     */
    @Override
    public void onOneMessageArrived(final JSONObject push) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SDPMessageImpl message = MessageDecoder.parseChatContent(push.optString("content"), push.optString("sender"),
                        push.optLong("msgid"), push.optLong("time"), 0, push.optString("conv"), false, push.optInt("convtype"));
                // Pushes that cannot be decoded are dropped.
                if (message == null) {
                    return;
                }
                message.setStatus(MessageStatus.RECEIVED);
                // A forced offline disconnects, clears the id cache and notifies the dispatcher,
                // and the message never reaches a conversation.
                if (message instanceof ControlMessage_ForceOffline) {
                    stopIM();
                    MessageDispatcher.instance.onForceOffline();
                    return;
                }
                String chatter = push.optString("chatter");
                // The entity comes from the chatter, and any conversation type other than P2P
                // counts as a group. Filtered messages are dropped without notice.
                MessageEntity entity = MessageEntity.getType(chatter, message.getEntityGroupType() != EntityGroupType.P2P);
                if (!MessageFilter.instance.isFiltered(entity, message)) {
                    IMSDKInstanceHolder.INSTANCE.getConversationManager().onMessageArrived(message, chatter);
                }
            }
        });
    }

    /**
     * 回执: conv、reader、msgid、time; 单聊记下对方读到的消息, 群重新取回执概要
     */
    @Override
    public void onReceiptArrived(final JSONObject receipt) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // getConversation also falls back to a chatter-uri match; receipts for unknown or
                // plain conversations are ignored.
                IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager()
                        .getConversation(receipt.optString("conv"));
                if (conversation instanceof P2PConversation) {
                    ((P2PConversation) conversation).onReceipt(receipt.optLong("msgid"), receipt.optLong("time"));
                } else if (conversation instanceof GroupConversation) {
                    ((GroupConversation) conversation).onReceipt();
                }
            }
        });
    }

    @Override
    public void onQuerySelfLoginDetail(final List<LoginDetailItem> items) {
        // Handed to QuerySelfLoginDetailSubject on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                QuerySelfLoginDetailSubject.INSTANCE.onQuerySelfLoginDetail(items);
            }
        });
    }
}
