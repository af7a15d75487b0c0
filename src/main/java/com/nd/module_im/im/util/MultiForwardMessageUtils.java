/*
 * Builds and sends a bundle of chosen chat messages as one forward. buildForwardList puts the
 * checked messages in chat order and drops those that can't be forwarded. It also counts the
 * senders, and getMultiForwardTitle uses that count to pick the title. getSummaryObservable looks
 * up sender names asynchronously to write the preview lines. The two nested listener classes ask
 * for confirmation in a dialog before the packed bundle is sent to a person or a group.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.functions.Func1;

/**
 * 多选消息打包转发
 */
public final class MultiForwardMessageUtils {
    private MultiForwardMessageUtils() {
    }

    /**
     * 选中的消息按聊天中的次序排成转发列表; second.first 为不能转发而去掉的条数, second.second 为发送者人数.
     * 没有可转发的消息时为 null
     */
    public static Pair<ArrayList<ForwardMessage>, Pair<Integer, Integer>> buildForwardList(List<ISDPMessage> messages,
                                                                                        List<ISDPMessage> checked) {
        // Null or empty checked list means nothing was chosen, so no bundle is built.
        if (checked == null || checked.isEmpty()) {
            return null;
        }
        ArrayList<ForwardMessage> forwards = new ArrayList<>();
        Set<String> senders = new HashSet<>();
        int dropped = 0;
        // Walking the full chat list, not the checked list, is what keeps the result in chat order
        // whatever order the user ticked in.
        for (ISDPMessage message : messages) {
            // Membership uses equals, and checked messages missing from the full list are ignored.
            if (!checked.contains(message)) {
                continue;
            }
            if (canNotForwardMessage(message)) {
                dropped++;
            } else {
                forwards.add(new ForwardMessage(message));
                // A set, so someone who sent several chosen messages counts once.
                senders.add(message.getSender());
            }
        }
        // Null also when every checked message was dropped. For example, 5 checked with 1 recalled
        // gives 4 forwards and dropped 1.
        return forwards.isEmpty() ? null : Pair.create(forwards, Pair.create(dropped, senders.size()));
    }

    /**
     * 已撤回、阅后即焚、控制消息与没发出的消息不能转发
     */
    public static boolean canNotForwardMessage(ISDPMessage message) {
        // The last clause binds as its own group because && comes before ||. Any status other than
        // sent successfully or received blocks forwarding, so failed or still-sending messages are
        // excluded.
        return message == null || MessageUtils.isRecalledMessage(message) || message.isBurn()
                || message instanceof IControlMessage
                || message.getStatus() != MessageStatus.SEND_SUCCESS && message.getStatus() != MessageStatus.RECEIVED;
    }

    /**
     * 打包消息的标题: 群聊为"群 xx 的聊天记录", 单聊为"我和 xx 的聊天记录"(只有一人说话时为"xx 的聊天记录")
     */
    public static String getMultiForwardTitle(Context context, String chatName, int senderCount, IConversation conversation) {
        // Group conversations always get the group title, whatever the sender count.
        if (conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue()) {
            return context.getString(R.string.im_chat_multi_forward_title_group, chatName);
        }
        if (senderCount > 1) {
            return context.getString(R.string.im_chat_multi_forward_title_p2p, chatName);
        }
        return context.getString(R.string.im_chat_multi_forward_title_one, chatName);
    }

    public static String getTipContent(int dropped) {
        return IMGlobalVariable.getContext().getString(R.string.im_chat_multi_forward_dropped, dropped);
    }

    /**
     * 打包消息的摘要: 至多 maxLines 行"发送者: 内容"
     */
    public static Observable<CharSequence> getSummaryObservable(final Context context, final int maxLines,
                                                                final List<ForwardMessage> forwards) {
        // Only the first maxLines forwards are read, so maxLines must not be negative. An empty
        // list gives an empty summary.
        return Observable.from(forwards.subList(0, Math.min(maxLines, forwards.size())))
                .concatMap(new Func1<ForwardMessage, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ForwardMessage forward) {
                        ISDPMessage message = forward.getMessage();
                        final String content = MessageUtils.getSummary(context, message);
                        // take(1) ends each name lookup after its first value. Without it the
                        // lookup may never complete, and toList would never emit.
                        return ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, message.getSender())
                                .take(1).map(new Func1<CharSequence, String>() {
                                    @Override
                                    public String call(CharSequence name) {
                                        return name + ": " + content;
                                    }
                                });
                    }
                })
                .toList()
                .map(new Func1<List<String>, CharSequence>() {
                    // concatMap keeps the lines in forward order even though the name lookups run
                    // one after another.
                    @Override
                    public CharSequence call(List<String> lines) {
                        StringBuilder summary = new StringBuilder();
                        for (String line : lines) {
                            // A newline goes before every line but the first, so there is no
                            // leading or trailing break.
                            summary.append(summary.length() == 0 ? "" : "\n").append(line);
                        }
                        return summary;
                    }
                });
    }

    /**
     * The forward only runs on the positive button, and cancelling does nothing.
     */
    private static void confirm(final View v, String name, final Runnable forward) {
        new MaterialDialog.Builder(v.getContext())
                .title(R.string.im_chat_forward_msg)
                .content(v.getContext().getString(R.string.im_chat_confirm_forward_to, name))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        forward.run();
                    }
                }).show();
    }

    /**
     * 打包消息发给选中的人
     */
    public static class ForwardPersonConfirmDlg implements OnSearchResultClick<PersonResult> {
        @Override
        public void onClick(final View v, final PersonResult result, final Bundle bundle) {
            // The dialog shows the nickname, and the same nickname and ids go to the P2P forward.
            confirm(v, result.getNickname(), new Runnable() {
                @Override
                public void run() {
                    SelectContactManager.forwardMsg(bundle, EntityGroupType.P2P, result.getUid(), result.getConvId(),
                            result.getNickname(), v.getContext());
                }
            });
        }
    }

    /**
     * 打包消息发到选中的群
     */
    public static class ForwardGroupConfirmDlg implements OnSearchResultClick<GroupResult> {
        @Override
        public void onClick(final View v, final GroupResult result, final Bundle bundle) {
            // Same flow as for a person, but with the group name, group id and GROUP type.
            confirm(v, result.getName(), new Runnable() {
                @Override
                public void run() {
                    SelectContactManager.forwardMsg(bundle, EntityGroupType.GROUP, result.getGid(), result.getConvId(),
                            result.getName(), v.getContext());
                }
            });
        }
    }
}
