/*
 * Classifies a conversation target by its URI and supplies the conversation getter for each kind.
 * getType first checks for a group, a personal user, or a fixed or cached agent URI. Otherwise it
 * consults agent users and official accounts, caching what it finds in a static concurrent map
 * shared by all callers. getConversation delegates to the getter bound to the constant, and
 * getTypeByInt maps stored numbers back to constants.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserDbOperator;
import nd.sdp.android.im.core.agent.AgentUserManager;
import nd.sdp.android.im.core.im.conversation.impl.conversationGetter.DefaultAgentConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.conversationGetter.FileAssistantConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.conversationGetter.FriendAgentConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.conversationGetter.GroupAgentConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.conversationGetter.GroupConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.conversationGetter.PersonConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.conversationGetter.PspAgentConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.conversationGetter.PspConversationGetter;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 会话实体类型
 */
public enum MessageEntity {

    /**
     * P2P会话，用户与用户之间的会话，好友身份
     */
    PERSON(1, new PersonConversationGetter()),
    /**
     * 群
     */
    GROUP(2, new GroupConversationGetter()),
    /**
     * 公共号
     */
    PUBLIC_NUMBER(3, new PspConversationGetter()),
    /**
     * Agent
     */
    APP_AGENT(4, new DefaultAgentConversationGetter()),
    FRIEND_AGENT(5, new FriendAgentConversationGetter()),
    GROUP_AGENT(6, new GroupAgentConversationGetter()),
    PSP_AGENT(7, new PspAgentConversationGetter()),
    FILE_ASSISTANT(8, new FileAssistantConversationGetter());

    private int mValue;

    private IConversationGetter mConversationGetter;

    /**
     * 0x100 << 40 is 2^48, which is 281474976710656, and 0xF00 << 40 is fifteen times that,
     * 4222124650659840.
     */
    public static final long MIN_AGENT_ID = ((long) 0x100) << 40;
    public static final long MAX_AGENT_ID = ((long) 0xF00) << 40;
    public static final String FRIEND_AGENT_URI = "281474976720002";
    public static final String GROUP_AGENT_URI = "281474976720001";
    public static final String PSP_AGENT_URI = "281474976720009";//pspAgent
    public static final String FILE_ASSISTANT_URI = "281474976720003";//文件助手
    private static final String PSP = "PSP";

    /**
     * Cache from URI to entity. It starts with the four fixed agent URIs from the static block and
     * grows as getType and checkPsp resolve new ones.
     */
    private static ConcurrentHashMap<String, MessageEntity> mEntityMap
            = new ConcurrentHashMap<>();

    static {
        mEntityMap.put(FRIEND_AGENT_URI, FRIEND_AGENT);
        mEntityMap.put(GROUP_AGENT_URI, GROUP_AGENT);
        mEntityMap.put(PSP_AGENT_URI, PSP_AGENT);
        mEntityMap.put(FILE_ASSISTANT_URI, FILE_ASSISTANT);
    }


    MessageEntity(int value, @NonNull IConversationGetter getterImpl) {
        mValue = value;
        mConversationGetter = getterImpl;
    }

    public static MessageEntity getType(String targetUri, boolean isGroup) {
        MessageEntity entity = null;
        // isGroup wins over the URI, which is not even checked for emptiness in that case.
        if (isGroup) {
            entity = MessageEntity.GROUP;
        } else if (TextUtils.isEmpty(targetUri)) {
            entity = null;
        } else if (isPersonalUser(targetUri)) {
            entity = MessageEntity.PERSON;
        } else {
            int len = targetUri.length();
            entity = mEntityMap.get(targetUri);
            if (entity == null) {
                // Only 15- and 16-character URIs go on to lookup; for example, a 14-character URI
                // not in the cache returns null here. The fixed agent URIs are 15 characters, so
                // they are found in the cache before this check.
                if (len <= 14 || len >= 17) {
                    return entity;
                }
                // An agent user whose agent is "PSP" becomes PUBLIC_NUMBER, and any other agent
                // becomes APP_AGENT; both results are cached.
                AgentUser agentUser = AgentUserManager.getAgentUser(targetUri);
                if (null == agentUser) {
                    entity = checkPsp(targetUri);
                } else if (PSP.equals(agentUser.getAgent())) {
                    entity = PUBLIC_NUMBER;
                    mEntityMap.put(targetUri, entity);
                } else {
                    entity = MessageEntity.APP_AGENT;
                    mEntityMap.put(targetUri, entity);
                }
            }
        }
        return entity;
    }

    private static MessageEntity checkPsp(String uri) {
        //检查收件人是不是普通PSP
        OfficialAccountDetail detail = OfficialAccountWrapper.getOfficialAccountByUri(uri);

        MessageEntity entity;
        if (null != detail) {
            // A matching official account is saved to the database as an agent user with agent
            // "PSP", named after the account, and the URI is cached as PUBLIC_NUMBER.
            AgentUser agentUser = new AgentUser();
            agentUser.setAgent(PSP);
            agentUser.setCachename(detail.getPsp_name());
            agentUser.setUri(uri);
            AgentUserDbOperator.saveToDb(agentUser);
            entity = PUBLIC_NUMBER;
            mEntityMap.put(uri, entity);
        } else {
            // A null result is not cached, so each later getType call for this URI repeats the
            // agent and official-account lookups.
            entity = null;
        }
        return entity;
    }

    public int getValue() {
        return mValue;
    }

    public IConversation getConversation(String targetId) {
        return mConversationGetter == null ? null : mConversationGetter.getConversation(targetId);
    }

    public static boolean isPersonalUser(String uri) {
        return uri != null && uri.length() < 13;
    }

    public static MessageEntity getTypeByInt(int value) {
        for (final MessageEntity type : MessageEntity.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }

        // Unknown numbers fall back to APP_AGENT rather than null.
        return APP_AGENT;
    }
}
