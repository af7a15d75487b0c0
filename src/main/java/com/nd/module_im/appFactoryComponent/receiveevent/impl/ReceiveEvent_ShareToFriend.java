/*
 * Turns a share-to-friend event into a LINK chat message and lets the user pick where to send it.
 * The message JSON is built on an IO thread from the title, content, link and optional image
 * parameters. The result is delivered on the main thread. There it opens either the multi-send
 * screen or the contact picker for forwarding, depending on the shareExtend.multiSelect flag. A
 * missing title or link ends in a failure toast, while an empty or null parameter map does nothing
 * at all. The handler returns null at once, before the asynchronous work finishes.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.MultiSendMessageActivity;
import com.nd.module_im.im.forward.ChatForwardMessageFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 处理Share To Friend事件
 */

public class ReceiveEvent_ShareToFriend extends ReceiveEvent_Base {

    private static final String EVENT_SHARE_TO_FRIEND = "im_event_share_to_friend";

    private static final String DISPOSE_SHARE_TO_FRIEND = "shareToFriend";

    private static final String KEY_TITLE = "shareTitle";

    private static final String KEY_CONTENT = "shareContent";

    private static final String KEY_CMP = "shareJumpCmpURL";

    private static final String KEY_URL = "shareJumpWebURL";

    private static final String KEY_IMG_DENTRY_ID = "shareImgDentryId";

    private static final String KEY_IMG_URL = "shareImgURL";

    private static final String KEY_MULTISELECT = "multiSelect";

    private static final String KEY_EXTEND = "shareExtend";

    public ReceiveEvent_ShareToFriend() {
        super(EVENT_SHARE_TO_FRIEND, DISPOSE_SHARE_TO_FRIEND, true);
    }

    /**
     * Builds {"content_type":"LINK","content":{"link","title","summary","image"}}. For the image,
     * a dentryId gives {"dentryId":id}, otherwise a picUrl gives {"src":url}, and with neither the
     * image key is left out. If both are set, only the dentryId is kept.
     */
    private JSONObject createLinkMessage(String title, String summary, String link, String dentryId, String picUrl) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("content_type", "LINK");

        JSONObject content = new JSONObject();
        content.put("link", link);
        content.put("title", title);
        content.put("summary", summary);

        if (!TextUtils.isEmpty(dentryId)) {
            JSONObject file = new JSONObject();
            file.put("dentryId", dentryId);
            content.put("image", file);
        } else if (!TextUtils.isEmpty(picUrl)) {
            JSONObject file = new JSONObject();
            file.put("src", picUrl);
            content.put("image", file);
        }

        obj.put("content", content);

        return obj;
    }

    private MapScriptable shareToFriend(final Context context, final MapScriptable par) {
        if (par != null && !par.isEmpty()) {
            // Building runs on the IO scheduler and results are observed on the main thread, so
            // the UI calls in the subscriber run on the main thread.
            Observable.create(new Observable.OnSubscribe<Pair<Boolean,JSONObject>>() {
                @Override
                public void call(Subscriber<? super Pair<Boolean, JSONObject>> subscriber) {
                    try {
                        String title = (String)par.get(KEY_TITLE);
                        String content = (String)par.get(KEY_CONTENT);
                        String link = (String)par.get(KEY_CMP);
                        String dentryId = (String)par.get(KEY_IMG_DENTRY_ID);
                        String picUrl = (String)par.get(KEY_IMG_URL);

                        // The component URL takes priority; the web URL is used only when it is
                        // empty.
                        if (TextUtils.isEmpty(link)) {
                            link = (String) par.get(KEY_URL);
                        }

                        // Throwing here sends control to onError, which shows the share-failed
                        // toast.
                        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(link)) {
                            throw new Exception("error in title " + title + " " + link);
                        }

                        boolean multiSelect = false;
                        // shareExtend:{multiSelect:true}
                        if (par.containsKey(KEY_EXTEND) && par.get(KEY_EXTEND) instanceof Map) {
                            Map<String, Object> extend = (Map<String, Object>) par.get(KEY_EXTEND);
                            if (extend.containsKey(KEY_MULTISELECT) && extend.get(KEY_MULTISELECT) instanceof Boolean) {
                                multiSelect = (boolean) extend.get(KEY_MULTISELECT);
                            }
                        }

                        // The Pair carries the multi-select choice together with the message JSON
                        // to the main-thread subscriber.
                        subscriber.onNext(Pair.create(multiSelect, createLinkMessage(title, content, link, dentryId, picUrl)));
                        subscriber.onCompleted();
                    } catch(Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Pair<Boolean,JSONObject>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.display(context, R.string.im_chat_share_faild);
                }

                @Override
                public void onNext(Pair<Boolean,JSONObject> ret) {
                    // With multi-select, the raw JSON string goes to the multi-send screen.
                    // Otherwise the JSON is first turned into a message for the contact picker,
                    // and a failure there is only printed, with no toast.
                    if (ret.first) {
                        MultiSendMessageActivity.start(context, ret.second.toString());
                    } else {
                        try {
                            ISDPMessage msg = ChatForwardMessageFactory.INSTANCE.create(ret.second);
                            SelectContactManager.startSelectContactActivityByForward(context, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        return shareToFriend(context, par);
    }
}
