/*
 * Holds one lazily created registry of IM event handlers, keyed by each handler's method name, and
 * connects them to AppFactory. The constructor fills the map once. registerEvent then announces to
 * AppFactory, under a component id, every handler with a non-empty event name, passing its method
 * name and sync flag. When AppFactory calls back, onReceiveEvent looks up the handler by method
 * name and returns its result. containsEvent lets callers test a method name before dispatching.
 */
package com.nd.module_im.appFactoryComponent.receiveevent;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_AcceptGroupInvitation;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ChageAvatar;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ChatPage;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_CheckImConnectState;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_CheckUidInConversation;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_DragTabCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_DynChatInputMenu;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_DynTitleMenu;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ErpMobilePhone;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardFromOtherModule;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardFromOtherModule2;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardNetDisk;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetCacheInfo;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetChatFileSession;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupInfos;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupMemberCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupMemberInfos;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GoContact;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GroupAdClose;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_OpFriend;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_OpenTabActivity;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_PlaySmiley;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_QRCodeProcessContent;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_QueryServerTime;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ResetUnReadCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SelOrg;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SendBoxMessageFromOtherModule;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SendMsgFromOtherModule;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ShareToFriend;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessage;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessagePersonal;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessageShareFile;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewMenuCopy;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewMenuOpenWith;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewMenuShare;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewUrlDownload;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Receive Event Factory Class
 *
 */
public final class ReceiveEventFactory {

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed factory, including its filled map.
     */
    private static volatile ReceiveEventFactory instance = null;

    /**
     * Keyed by getMethodName(), not by event name; onReceiveEvent and containsEvent look up the
     * same key. Written only during construction, through initEvent.
     */
    private Map<String, IReceiveEvent> mReceiveEvents = new HashMap<String, IReceiveEvent>();

    /**
     * The outer null check avoids locking once the instance exists; the inner check, inside the
     * lock, stops two threads that both saw null from building two factories.
     */
    public static ReceiveEventFactory getInstance() {
        if (instance == null) {
            synchronized (ReceiveEventFactory.class) {
                if (instance == null) {
                    instance = new ReceiveEventFactory();
                }
            }
        }
        return instance;
    }

    private ReceiveEventFactory() {
        initEvent();
    }

    /**
     * Order here matters only for duplicates: addReceiveEvent keeps the first handler for a method
     * name and silently drops any later one with the same name.
     */
    private void initEvent() {
        addReceiveEvent(new ReceiveEvent_OpenTabActivity());
        addReceiveEvent(new ReceiveEvent_ChageAvatar());
        addReceiveEvent(new ReceiveEvent_ForwardNetDisk());
        addReceiveEvent(new ReceiveEvent_DragTabCount());
        addReceiveEvent(new ReceiveEvent_SyncMessage());
        addReceiveEvent(new ReceiveEvent_SyncMessageShareFile());
        addReceiveEvent(new ReceiveEvent_QRCodeProcessContent());
        addReceiveEvent(new ReceiveEvent_GetChatFileSession());
        addReceiveEvent(new ReceiveEvent_GetCacheInfo());
        addReceiveEvent(new ReceiveEvent_SelOrg());
        addReceiveEvent(new ReceiveEvent_ForwardFromOtherModule());
        addReceiveEvent(new ReceiveEvent_ChatPage());
        addReceiveEvent(new ReceiveEvent_ResetUnReadCount());
        addReceiveEvent(new ReceiveEvent_GoContact());
        addReceiveEvent(new ReceiveEvent_ErpMobilePhone());
        addReceiveEvent(new ReceiveEvent_SyncMessagePersonal());
        addReceiveEvent(new ReceiveEvent_QueryServerTime());
        addReceiveEvent(new ReceiveEvent_WebViewMenuShare());
        addReceiveEvent(new ReceiveEvent_WebViewMenuCopy());
        addReceiveEvent(new ReceiveEvent_WebViewMenuOpenWith());
        addReceiveEvent(new ReceiveEvent_WebViewUrlDownload());
        addReceiveEvent(new ReceiveEvent_SendBoxMessageFromOtherModule());
        addReceiveEvent(new ReceiveEvent_ForwardFromOtherModule2());
        addReceiveEvent(new ReceiveEvent_DynTitleMenu());
        addReceiveEvent(new ReceiveEvent_CheckUidInConversation());
        addReceiveEvent(new ReceiveEvent_DynChatInputMenu());
        addReceiveEvent(new ReceiveEvent_SendMsgFromOtherModule());
        addReceiveEvent(new ReceiveEvent_CheckImConnectState());
        addReceiveEvent(new ReceiveEvent_OpFriend());
        addReceiveEvent(new ReceiveEvent_GetGroupMemberCount());
        addReceiveEvent(new ReceiveEvent_GetGroupInfos());
        addReceiveEvent(new ReceiveEvent_GroupAdClose()); // 关闭广告条
        addReceiveEvent(new ReceiveEvent_GetGroupMemberInfos());
        addReceiveEvent(new ReceiveEvent_PlaySmiley());
        addReceiveEvent(new ReceiveEvent_AcceptGroupInvitation());// 接受群邀请事件
        addReceiveEvent(new ReceiveEvent_ShareToFriend());
    }

    /**
     * 注册
     * 
     * @param context
     * @param componentId
     */
    public void registerEvent(Context context, String componentId) {
        // Walks the map in HashMap order, so handlers are announced to AppFactory in no fixed
        // order, not the order initEvent added them. A handler with an empty event name is never
        // announced, though onReceiveEvent can still reach it by method name.
        Iterator<Entry<String, IReceiveEvent>> iterator = mReceiveEvents
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, IReceiveEvent> entry = iterator.next();
            IReceiveEvent recieveEvent = entry.getValue();
            if (!TextUtils.isEmpty(recieveEvent.getEventName())) {
                AppFactory.instance().registerEvent(context,
                        recieveEvent.getEventName(), componentId,
                        recieveEvent.getMethodName(), recieveEvent.isSyn());
            }
        }
    }

    private void addReceiveEvent(IReceiveEvent recieveEvent) {
        // First one wins: if two handlers both returned "acceptInvitation" as their method name,
        // the second would never be stored or reachable.
        if (!mReceiveEvents.containsKey(recieveEvent.getMethodName())) {
            mReceiveEvents.put(recieveEvent.getMethodName(), recieveEvent);
        }
    }

    /**
     * Matches on method name only, the same key registerEvent passes to AppFactory.
     */
    public boolean containsEvent(String methodName) {
        return mReceiveEvents.containsKey(methodName);
    }

    public MapScriptable onReceiveEvent(Context context, String methodName,
            MapScriptable par) {
        MapScriptable result = null;
        // A null context or empty method name returns null without touching the map, and so does
        // an unknown method name. A handler may also return null itself, so a null result does not
        // by itself mean the event failed.
        if (context != null && !TextUtils.isEmpty(methodName)) {
            if (mReceiveEvents.containsKey(methodName)) {
                IReceiveEvent recieveEvent = mReceiveEvents.get(methodName);
                result = recieveEvent.onRecieveEvent(context, par);
            }
        }
        return result;
    }
}
