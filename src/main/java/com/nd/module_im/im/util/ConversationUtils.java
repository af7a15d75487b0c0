/*
 * Static helpers over the IM SDK's conversation cache. The central filter is isValidConversation:
 * a conversation is valid if it is non-null, has a latest message or a non-empty draft, has a
 * chatter entity, and is not a file assistant hidden by config. getAllConversations applies this
 * filter, and the unread counters and subscription lookups build on that filtered list.
 * Subscription conversations are found by matching conversation ids against the TYPE_SUB subscribe
 * list. The remaining helpers read or write per-conversation extension objects (at, draft, end
 * time, pin time). A missing extension reads as null or 0, and a write to a missing extension is
 * skipped.
 */
package com.nd.module_im.im.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 会话相关取数据操作的util类
 */
public final class ConversationUtils {
    /**
     * Only static helpers, so the class is never instantiated.
     */
    private ConversationUtils() {
    }

    public static boolean isNoDisturb(String uri) {
        return NoDisturbManager.INSTANCE.isNoDisturb(uri);

    }

    /**
     * 获取所有有效的会话
     */
    public static List<IConversation> getAllConversations() {
        // The start time is used only to log how long the filtering took.
        long start = System.currentTimeMillis();
        List<IConversation> rlt = new ArrayList<>();
        // The SDK list is only read; valid entries are copied into a new list, so callers can
        // change the result freely.
        List<IConversation> allConversation = _IMManager.instance.getAllConversations();
        for (IConversation i : allConversation) {
            if (isValidConversation(i)) {
                rlt.add(i);
            }
        }
        // Logs the total count, the elapsed milliseconds and the valid count.
        Logger.d("chatDebug", "filer conversations:" + allConversation.size() + ",used:" + (System.currentTimeMillis() - start) + ",valid:" + rlt.size());
        return rlt;
    }

    /**
     * 指定会话是否是订阅号
     */
    public static boolean isSubPsp(List<OfficialAccountDetail> subPsps, String convsationId) {
        // Linear scan, so callers that check n conversations against m subscriptions do n×m
        // comparisons; first match returns.
        for (OfficialAccountDetail o : subPsps) {
            if (o.getConv_id().equals(convsationId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取所有订阅号的最近会话
     */
    public static List<IConversation> getAllSubPspRecentConversation() {
        // Uses the same subscribe-list query as getUnreadMessageCount and hasUnreadMessage, so all
        // three agree on what counts as a subscription.
        List<OfficialAccountDetail> subPsps = MyOfficialAccounts.INSTANCE.getSubscribeListByPage(OfficialAccountType.TYPE_SUB, 0, -1);
        List<IConversation> rlt = new ArrayList<>();
        // Only valid conversations are considered, so a subscription conversation with neither a
        // message nor a draft is left out.
        List<IConversation> conversations = getAllConversations();
        for (IConversation c : conversations) {
            if (isSubPsp(subPsps, c.getConversationId())) {
                rlt.add(c);
            }
        }
        return rlt;
    }

    /**
     * 通过会话id，从缓存里寻找相应的会话
     *
     * @param conversationId 会话id
     * @return 会话
     */
    public static IConversation getConversationFromCache(String conversationId) {
        // An empty or null id returns null without reading the cache.
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        // The unfiltered list is searched, so invalid conversations can be returned here, unlike
        // getAllConversations.
        List<IConversation> allConversation = _IMManager.instance.getAllConversations();
        for (IConversation pConversation : allConversation) {
            // Null entries and entries with empty ids are skipped; the first equal id wins.
            if (pConversation != null && !TextUtils.isEmpty(pConversation.getConversationId()) && conversationId.equals(pConversation.getConversationId())) {
                return pConversation;
            }
        }
        return null;
    }

    /**
     * 通过聊天对象的uri，从缓存里寻找相应的会话
     *
     * @param uri 聊天对象uri
     * @return 会话
     */
    public static IConversation getConversationFromCacheByUri(String uri) {
        // Same lookup as getConversationFromCache, but it matches on the chatter URI instead of
        // the conversation id.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        List<IConversation> allConversation = _IMManager.instance.getAllConversations();
        for (IConversation pConversation : allConversation) {
            if (pConversation != null && !TextUtils.isEmpty(pConversation.getChatterURI()) && uri.equals(pConversation.getChatterURI())) {
                return pConversation;
            }
        }
        return null;
    }

    /**
     * 判断当前会话是否是群聊
     *
     * @param pConversation 会话
     * @return 是否为群聊
     */
    public static boolean isGroupConversation(IConversation pConversation) {
        // A null conversation counts as not a group.
        if (pConversation != null && EntityGroupType.GROUP.getValue() == pConversation.getEntityGroupTypeValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前会话是否是群聊
     *
     * @param uri 会话id
     * @return 是否为群聊
     */
    public static boolean isGroupConversation(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        // The SDK lookup by uri may find nothing; the overload then maps the null result to false.
        IConversation pConversation = _IMManager.instance.getConversation(uri);
        return isGroupConversation(pConversation);

    }

    /**
     * 判断当前会话是否有效 检查点
     *
     * @param pConversation 会话
     * @return 是否有效
     */
    public static boolean isValidConversation(IConversation pConversation) {
        if (pConversation == null) {
            Logger.w("chat", "invalid Conversation：" + " null conversation");
            return false;
        }
        // A draft alone keeps a conversation without messages visible, so a half-typed chat stays
        // in the list.
        if (pConversation.getLatestMessage() == null && TextUtils.isEmpty(getDraft(pConversation))) {
            Logger.w("chat", "invalid Conversation：" + " null latest message:" + pConversation.getChatterURI() + "," + pConversation.getConversationId());
            return false;
        }

        MessageEntity pEntity = pConversation.getChatterEntity();
        if (pEntity == null) {
            Logger.w("chat", "invalid Conversation：" + " null MessageEntity:" + pConversation.getChatterURI() + "," + pConversation.getConversationId());
            return false;
        }
        // File-assistant conversations are dropped without logging whenever the config hides them.
        if (pEntity == MessageEntity.FILE_ASSISTANT && !IMComConfig.isFileAideVisible()) {
            return false;
        }

        return true;
    }

    /**
     * 取得未读的消息总数（不含订阅号）
     *
     * @return 未读消息总和
     */
    public static int getUnreadMessageCount() {

        int iCount = 0;
        List<OfficialAccountDetail> subPsps = MyOfficialAccounts.INSTANCE.getSubscribeListByPage(OfficialAccountType.TYPE_SUB, 0, -1);
        List<IConversation> allConversation = getAllConversations();
        for (IConversation pConversation : allConversation) {
            // Subscription conversations are excluded, so their unread messages never add to this
            // total.
            if (pConversation != null && !isSubPsp(subPsps, pConversation.getConversationId())) {
                iCount += pConversation.getUnreadMessageAmount();
            }
        }
        return iCount;
    }

    /**
     * 取得所有未读的消息总数
     *
     * @return 未读消息总和
     */
    public static int getAllUnreadMessageCount() {
        int iCount = 0;
        // This total includes subscription conversations. Entries are non-null because
        // getAllConversations drops nulls.
        List<IConversation> allConversation = getAllConversations();
        for (IConversation pConversation : allConversation) {
            iCount += pConversation.getUnreadMessageAmount();
        }
        return iCount;
    }

    /**
     * 设置会话中所有消息为已读
     *
     * @param userId 会话id
     */
    public static void setAllMessageRead(String userId) {
        // Does nothing when the SDK has no conversation for this id.
        IConversation pConversation = _IMManager.instance.getConversation(userId);
        if (pConversation != null) {
            pConversation.setAllMessagesRead();
        }
    }

    /**
     * 设置所有会话的消息为已读
     */
    public static void setAllConversationRead() {
        // Runs on an IO thread and returns at once. All three callbacks are empty, so the caller
        // is never told when marking finishes or fails. It works on the unfiltered list, so
        // invalid conversations are marked read too.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                List<IConversation> allConversation = _IMManager.instance.getAllConversations();
                for (IConversation pConversation : allConversation) {
                    if (pConversation != null) {
                        pConversation.setAllMessagesRead();
                    }
                }
                subscriber.onCompleted();
            }
        })
            .subscribeOn(Schedulers.io())
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            }, new Action0() {
                @Override
                public void call() {

                }
            });
    }

    /**
     * 获取所有的客服会话
     */
    public static List<IConversation> getAllAgentConversations() {
        return _IMManager.instance.getAllAgentConversation();
    }

    /**
     * 是否是有at信息的会话
     */
    public static boolean isConversationWithAtExtInfo(String convId) {
        IConversation conv = _IMManager.instance.getConversation(convId);
        if (null != conv) {
            IConversationExt_At conversationExt_at = conv.getExtraInfo(IConversationExt_At.class);
            // True only when the at extension exists and its list has at least one entry.
            if (null != conversationExt_at && !conversationExt_at.getAtMsgList().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取草稿内容
     *
     * @param conversation 会话
     * @return 草稿内容
     */
    public static String getDraft(IConversation conversation) {
        // Returns null when the conversation is null or has no draft extension.
        if (conversation != null) {
            IConversationExt_Draft conversationDraft = conversation.getExtraInfo(IConversationExt_Draft.class);
            if (null != conversationDraft) {
                return conversationDraft.getDraft();
            }
        }
        return null;
    }

    /**
     * 获取公众号的置顶时间
     */
    public static long getPspMessageTopTime(@Nullable IConversation root) {
        // Returns 0 when the conversation or its end-time extension is missing.
        long result = 0;
        if (root != null) {
            IConversationExt_EndTime endTimeExt = root.getExtraInfo(IConversationExt_EndTime.class);
            if (null != endTimeExt) {
                result = endTimeExt.getEndTime();
            }
        }
        return result;
    }

    /**
     * 获取置顶时间
     *
     * @param root 会话
     * @return 置顶时间
     */
    public static long getTopTime(@Nullable IConversation root) {
        // 0 means not pinned; switchTopTime relies on this to detect the current state.
        long result = 0;
        if (root != null) {
            IConversationExt_Up convExt = root.getExtraInfo(IConversationExt_Up.class);
            if (null != convExt) {

                result = convExt.getUpTime();

            }
        }
        return result;
    }

    /**
     * 置顶和非置顶的切换
     *
     * @param isTop     目标状态 true：置顶    false：取消置顶
     * @param imMessage 会话
     */
    public static void switchTopTime(IConversation imMessage, boolean isTop) {
        // Writes only when the state actually changes. Pinning an already pinned conversation
        // keeps its original timestamp and fires no event. Unpinning an unpinned one does nothing.
        if (isTop) {//置顶
            if (getTopTime(imMessage) == 0) {
                EventAspect.triggerEvent("IM_home_news", "置顶");
                setTopTime(System.currentTimeMillis(), imMessage);
            }
        } else {
            if (getTopTime(imMessage) > 0) {
                EventAspect.triggerEvent("IM_home_news", "取消置顶");
                setTopTime(0, imMessage);
            }
        }
    }

    /**
     * 置顶
     *
     * @param time      时间戳  0 ：取消置顶
     * @param imMessage 会话
     */
    public static void setTopTime(long time, IConversation imMessage) {
        // imMessage must be non-null. Without a pin extension nothing is saved, so the pin
        // silently has no effect; otherwise the change is persisted through saveOrUpdateExtraInfo.
        IConversationExt_Up convExt = imMessage.getExtraInfo(IConversationExt_Up.class);
        if (null != convExt) {
            convExt.setUpTime(time);
            imMessage.saveOrUpdateExtraInfo(convExt);
        }
    }

    /**
     * 是否有未读消息（不含订阅号）
     *
     * @return 是否有未读消息
     */
    public static boolean hasUnreadMessage() {
        List<OfficialAccountDetail> subPsps = MyOfficialAccounts.INSTANCE.getSubscribeListByPage(OfficialAccountType.TYPE_SUB, 0, -1);
        List<IConversation> allConversation = getAllConversations();
        for (IConversation pConversation : allConversation) {
            // Returns at the first non-subscription conversation with unread messages, without
            // summing the rest.
            if (pConversation != null && !isSubPsp(subPsps, pConversation.getConversationId()) && pConversation.getUnreadMessageAmount() > 0) {
                return true;
            }
        }
        return false;
    }
}
