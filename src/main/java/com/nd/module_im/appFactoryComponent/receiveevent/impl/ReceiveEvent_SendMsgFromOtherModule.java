/*
 * Carries out an incoming request to send messages into a given conversation. The handler checks
 * the parameter map and turns the "message" value into SDP messages through the forward message
 * factory; that value is either a JSON array or a string holding one. It then maps the numeric
 * type to a one-to-one or group conversation, resolves that conversation from a conversation id or
 * a contact id, and sends each message in list order. Rejected input is logged, and the handler
 * always hands back null instead of a result map.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.im.forward.ChatForwardMessageFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.EntityGroup;
import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroup;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroupCom;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ims 接收来自其他模块发送消息的请求
 */
public class ReceiveEvent_SendMsgFromOtherModule extends ReceiveEvent_Base {

    private static final String EVENT_FORWARD_WITH_TARGET = "event_ims_message_post"; // 转发消息

    private static final String DISPOSE_FORWARD_WITH_TARGET = "sendMessage";

    /**
     * Must be an Integer: 1 selects a one-to-one conversation, 2 a group, and any other value
     * aborts the send.
     */
    private static final String KEY_TYPE = "type";

    /**
     * May hold a JSONArray or a String containing JSON array text.
     */
    private static final String KEY_MESSAGE_JSON = "message";

    /**
     * At least one of conversation_id or URI must be present; the URI value is used as the contact
     * id.
     */
    private static final String KEY_CONVID = "conversation_id";

    private static final String KEY_URI = "URI";

    public ReceiveEvent_SendMsgFromOtherModule() {
        // Registers under the post event name and the sendMessage dispose name; the third flag is
        // false here, while both share handlers pass true.
        super(EVENT_FORWARD_WITH_TARGET, DISPOSE_FORWARD_WITH_TARGET, false);
    }

    /**
     * An existing conversation found by id is returned at once. Otherwise, when no contact id is
     * given, the peer is taken from the P2P entity group: member1, unless that is the current
     * user, in which case member2. For example, with members "a" and "b" and current user "a", the
     * contact becomes "b". Returns null when no contact id can be found.
     */
    private IConversation getP2PConv(String contactId, String convId) throws Exception {
        IConversation conv = _IMManager.instance.getConversation(convId);
        if (conv == null) {
            if (TextUtils.isEmpty(contactId)) {
                P2PEntityGroup p2PEntityGroup = P2PEntityGroupCom.getP2PEntityGroupByConversation(convId);
                if (p2PEntityGroup != null) {
                    contactId = p2PEntityGroup.getMember1();
                    if (IMGlobalVariable.getCurrentUri().equals(contactId)) {
                        contactId = p2PEntityGroup.getMember2();
                    }
                }
            }

            if (TextUtils.isEmpty(contactId)) {
                conv = null;
            } else {
                conv = MessageEntity.PERSON.getConversation(contactId);
            }
        }

        return conv;
    }

    /**
     * Uses the same lookup order as the one-to-one case. The difference is that a group found
     * among the user's groups by conversation id replaces any passed contactId with its gid. The
     * entity group is consulted only when the id is still empty.
     */
    private IConversation getGrpConv(String contactId, String convId) throws Exception {
        IConversation conv = _IMManager.instance.getConversation(convId);
        if (conv == null) {
            if (!TextUtils.isEmpty(convId)) {
                Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(convId);
                if (group != null) {
                    // Concatenating with the empty string turns the numeric gid into the string id
                    // that the conversation lookup takes.
                    contactId = "" + group.getGid();
                }
            }
            if (TextUtils.isEmpty(contactId)) {
                EntityGroup entityGroup = EntityGroupCom.getEntityGroup(convId);
                if (entityGroup != null) {
                    contactId = entityGroup.getGroupId();
                }
            }

            if (TextUtils.isEmpty(contactId)) {
                conv = null;
            } else {
                conv = MessageEntity.GROUP.getConversation(contactId);
            }
        }
        return conv;
    }

    /**
     * Any other type leaves conv null, so only the failure log is written. An exception during
     * lookup or while sending is printed and stops the remaining sends.
     */
    private void gotoChat(List<ISDPMessage> msgs, EntityGroupType type, String contactId, String convId) {
        try {
            IConversation conv = null;
            if (type == EntityGroupType.P2P) {
                conv = getP2PConv(contactId, convId);
            } else if (type == EntityGroupType.GROUP) {
                conv = getGrpConv(contactId, convId);
            }

            if (conv == null) {
                Logger.e("ForwardMsgWithTarget", "conversation fail:unknown");
            } else {
                // 发送消息
                for (ISDPMessage msg : msgs) {
                    conv.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MapScriptable sendMessage(Context context, MapScriptable par) {
        if (par == null || par.isEmpty()) {
            Logger.w("imComponent", " param is null");
            return null;
        }

        // 参数检查
        if (!par.containsKey(KEY_TYPE)) {
            Logger.w("imComponent", " type is not exists");
            return null;
        }

        if (!par.containsKey(KEY_CONVID) && !par.containsKey(KEY_URI)) {
            Logger.w("imComponent", " uri convid is not exists");
            return null;
        }

        if (!par.containsKey(KEY_MESSAGE_JSON)) {
            Logger.w("imComponent", " message is not exists");
            return null;
        }

        Object msgObj = par.get(KEY_MESSAGE_JSON);

        JSONArray msgs = null;
        // A JSONArray is used as is; any other value is treated as a String of JSON text.
        if (msgObj instanceof JSONArray) {
            msgs = (JSONArray) msgObj;
        } else {
            String msg = (String) msgObj;
            if (TextUtils.isEmpty(msg)) {
                Logger.w("imComponent", " message is empty");
                return null;
            } else {
                Logger.d("imComponent", " message = " + msg);
                try {
                    // A parse failure leaves msgs null, which the empty check below turns into an
                    // early return.
                    msgs = new JSONArray(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (msgs == null || msgs.length() == 0) {
            Logger.e("ForwardWithTarget", "msg is empty! " + msgObj);
            return null;
        }

        List<ISDPMessage> rets = new ArrayList<>();
        JSONObject obj;
        int len = msgs.length();
        // Entries that are not JSON objects, and those the factory maps to null, are skipped. With
        // three entries of which one is invalid, two messages are sent.
        for (int i = 0; i < len; ++i) {
            try {
                obj = msgs.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            if (obj == null) {
                Logger.e("ForwardWithTarget", "object is null! " + msgObj);
                continue;
            }

            ISDPMessage msg = ChatForwardMessageFactory.INSTANCE.create(obj);
            if (msg != null) {
                rets.add(msg);
            }
        }

        // Proceeds only if at least one message was built; otherwise nothing is sent.
        if (rets.isEmpty()) {
            Logger.e("ForwardWithTarget", "msgs is empty! " + msgObj);
            return null;
        }

        EntityGroupType groupType;
        // The type is read only after the messages are built, so a bad type still costs the
        // parsing work.
        int type = (Integer) par.get(KEY_TYPE);
        String targetId = (String) par.get(KEY_URI);
        String convId = (String) par.get(KEY_CONVID);

        if (type == 1) {
            groupType = EntityGroupType.P2P;
        } else if (type == 2) {
            groupType = EntityGroupType.GROUP;
        } else {
            Logger.e("ForwardWithTarget", "error type! " + type);
            return null;
        }

        // 发送至目标会话
        gotoChat(rets, groupType, targetId, convId);

        // Sending is fire-and-forget, so no result map is produced.
        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        return sendMessage(context, par);
    }
}
