/*
 * Finds which event centers besides the sender should receive an app-wide event. triggerEvent asks
 * AppFactory for the handler of each protocol type, takes that handler's event center, and
 * collects the distinct centers other than from. The list is logged and returned for the caller to
 * deliver. createComponentContext wraps a context, component type and id in a minimal
 * IComponentContext.
 */
package com.nd.smartcan.appfactory.vm.event;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用级事件: 原生组件处理完一个事件后, 找出其它协议(react、http)的事件中心。
 * 这些事件中心(平台库的 IEventCenterManager)在本构建中不提供接收事件的方法, 所以这里只记录事件送往哪些中心。
 */
public class AppFactoryEventManger {

    private static final String TAG = "AppFactoryEventManger";

    public AppFactoryEventManger(AppFactoryConfig config) {
    }

    public static IComponentContext createComponentContext(Context context, IComponentContext.ComponentType type, String componentId) {
        return new EventContext(context, type, componentId);
    }

    /**
     * @param from 事件来源的事件中心, 不再送回
     * @return 事件送往的其它事件中心
     */
    public List<IEventCenterManager> triggerEvent(IComponentContext componentContext, String event, MapScriptable optData, IEventCenterManager from) {
        List<IEventCenterManager> targets = new ArrayList<IEventCenterManager>();
        // Walks the protocol types in enum declaration order, so the returned list follows that
        // order.
        for (ProtocolConstant.TYPE_PROTOCOL type : ProtocolConstant.TYPE_PROTOCOL.values()) {
            IResourceProtocol protocol = AppFactory.instance().getProtocol(type);
            IEventCenterManager manager = protocol == null ? null : protocol.getEventCenterManager();
            // The identity comparison excludes the sender. contains stops a center shared by two
            // protocols from being listed twice.
            if (manager != null && manager != from && !targets.contains(manager)) {
                targets.add(manager);
            }
        }
        // Only the event name and the number of targets are logged.
        Logger.d(TAG, "event " + event + " -> " + targets.size() + " other event center(s)");
        return targets;
    }

    /**
     * Immutable holder whose fields are set once in the constructor.
     */
    private static final class EventContext implements IComponentContext {
        final Context mContext;
        final ComponentType mType;
        final String mComponentId;

        EventContext(Context context, ComponentType type, String componentId) {
            mContext = context;
            mType = type;
            mComponentId = componentId;
        }
    }
}
