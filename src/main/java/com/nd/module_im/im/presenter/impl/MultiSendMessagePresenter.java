/*
 * Forwards one JSON-encoded message to a list of users and groups on an IO thread and reports
 * progress to the view on the main thread. sendMessage parses the JSON once, then for each contact
 * builds a fresh ISDPMessage through the forward factory and sends it through the conversation
 * that matches the contact's id and type. mSendSub also acts as a busy flag. While it is set,
 * further sends are ignored, and the terminal callbacks clear it together with the pending
 * indicator. release cancels a send that is still running.
 */
package com.nd.module_im.im.presenter.impl;

import android.support.v4.util.Pair;

import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.forward.ChatForwardMessageFactory;
import com.nd.module_im.im.presenter.IMultiSendMessagePresenter;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MultiSendMessagePresenter implements IMultiSendMessagePresenter {
    private IView mView;
    /**
     * Non-null while a send is in flight; both terminal callbacks reset it to null.
     */
    private Subscription mSendSub;

    public MultiSendMessagePresenter(IView view) {
        mView = view;
    }

    /**
     * Resolves a non-group id to its entity type and conversation, then sends. If either lookup
     * returns null, the message is silently skipped and the loop goes on.
     */
    private void sendMssageToPerson(String uid, ISDPMessage message) {

        MessageEntity entity = MessageEntity.getType(uid, false);
        if (entity != null) {
            IConversation conversation = entity.getConversation(uid);
            if (conversation != null) {
                conversation.sendMessage(message);
            }
        }

    }

    /**
     * Same as sendMssageToPerson but resolves the id with the group flag set, so group ids reach
     * group conversations.
     */
    private void sendMessageToGroup(String gid, ISDPMessage message) {

        MessageEntity entity = MessageEntity.getType(gid, true);
        if (entity != null) {
            IConversation conversation = entity.getConversation(gid);
            if (conversation != null) {
                conversation.sendMessage(message);
            }
        }

    }

    @Override
    public void release() {
        if (mSendSub != null) {
            // mSendSub is not reset here. After a release, no terminal callback runs to clear it,
            // so this presenter ignores later sendMessage calls.
            mSendSub.unsubscribe();
        }
    }

    @Override
    public void sendMessage(final String message, final List<Pair<ContactCacheType, String>> contacts) {
        // Only one send at a time: a call made while another is running is dropped, not queued.
        if (mSendSub != null) {
            return;
        }
        mView.pending();
        mSendSub = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    // A malformed JSON string throws here and ends up in onError before any
                    // progress is reported.
                    JSONObject object = new JSONObject(message);
                    int size = contacts.size();
                    for (int i = 0; i < size; i++) {
                        // The index is emitted before the send, so the view sees progress for a
                        // contact as it starts. With 3 contacts the view gets onProgress(1,3),
                        // (2,3), (3,3).
                        subscriber.onNext(i);
                        // A new message is built for every contact, so each conversation sends its
                        // own instance.
                        ISDPMessage newMessage = ChatForwardMessageFactory.INSTANCE.create(object);
                        if (newMessage == null) {
                            // A null message aborts the rest of the loop. Contacts already handled
                            // keep their message, and the view gets onSendFaild.
                            throw new Exception("wrong in message " + message);
                        }
                        Pair<ContactCacheType, String> contact = contacts.get(i);
                        // Contact types other than USER and GROUP match no case and are skipped,
                        // yet they still count in progress.
                        switch (contact.first) {
                            case USER:
                                sendMssageToPerson(contact.second, newMessage);
                                break;
                            case GROUP:
                                sendMessageToGroup(contact.second, newMessage);
                                break;

                        }
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // The busy flag is cleared before the view callbacks run, so the view can
                        // start another send from onSendSuccess.
                        mSendSub = null;
                        mView.clearPending();
                        mView.onSendSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSendSub = null;
                        mView.clearPending();
                        mView.onSendFaild(e);
                    }

                    @Override
                    public void onNext(Integer i) {
                        // The size is read again from the caller's list, so it stays correct only
                        // if that list is not changed during the send.
                        mView.onProgress(i + 1, contacts.size());


                    }
                });
    }
}
