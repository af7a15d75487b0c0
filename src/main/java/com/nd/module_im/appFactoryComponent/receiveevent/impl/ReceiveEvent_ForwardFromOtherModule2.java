/*
 * Forwards a message that another module supplies as JSON. The message parameter holds a JSON
 * array, and ChatForwardMessageFactory turns its first object into an ISDPMessage. The contact
 * picker then opens so the user can choose a recipient. Each failed check logs and returns null,
 * and a successful forward also returns null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.im.forward.ChatForwardMessageFactory;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 转发
 */
public class ReceiveEvent_ForwardFromOtherModule2 extends ReceiveEvent_Base {

    private static final String KEY_MESSAGE_JSON = "message";

    private static final String EVENT_FORWARD_FROM_OTHER_MODULE2 = "event_ims_message_forward";

    private static final String DISPOSE_FORWARD_FROM_OTHER_MODULE2 = "forwardMessageFromOtherModule2";

    public ReceiveEvent_ForwardFromOtherModule2() {
        super(EVENT_FORWARD_FROM_OTHER_MODULE2, DISPOSE_FORWARD_FROM_OTHER_MODULE2, false);
    }

    private MapScriptable forwardMessageFromOtherModule2(Context context, MapScriptable par) {
        if (par == null || par.isEmpty()) {
            Logger.w("imComponent", " param is null");
            return null;
        }

        if (!par.containsKey(KEY_MESSAGE_JSON)) {
            Logger.w("imComponent", " message is not exists");
            return null;
        }

        // The cast expects the value to be a String; a value of any other type throws
        // ClassCastException here.
        String msgJsons = (String) par.get(KEY_MESSAGE_JSON);
        if(TextUtils.isEmpty(msgJsons)){
            Logger.w("imComponent", " message is empty");
            return null;
        }

        Logger.d("imComponent", " message = " + msgJsons);
        JSONArray array = null;
        // Malformed JSON leaves array null, and the next check turns that into an early return.
        try {
            array = new JSONArray(msgJsons);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(array == null || array.length() == 0){
            Logger.e("ForwardFromOtherModule2", "msg is empty! " + msgJsons);
            return null;
        }

        JSONObject object = null;
        try {
            // Only the first element is forwarded: for an array holding two objects, the second is
            // ignored.
            object = array.getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(object == null){
            Logger.e("ForwardFromOtherModule2", "object is null! " + msgJsons);
            return null;
        }

        ISDPMessage msg = ChatForwardMessageFactory.INSTANCE.create(object);
        if (msg != null) {
            // DispatchMessageImpl messages are not passed to the contact picker; they are only
            // logged, so nothing opens.
            if (msg instanceof DispatchMessageImpl) {
                Logger.w("ReceiveEvent_ForwardFromOtherModule2", "select contact cant support DispatchMessage");
            } else {
                SelectContactManager.startSelectContactActivityByForward(context, msg, ChatFragment.REPOST_TYPE_SEND_OBJECT);
            }
        }
        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        return forwardMessageFromOtherModule2(context, par);
    }
}
