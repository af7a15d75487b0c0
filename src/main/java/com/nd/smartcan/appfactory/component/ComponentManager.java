/*
 * Owns the registry of native components keyed by id and the table of event registrations. It
 * serves cmp page requests by handing each PageUri to the component named by its plugin part.
 * Lifecycle and broadcast calls loop over a snapshot of the components and log each exception, so
 * one failure does not stop the rest. Synchronous registrations run on the triggering thread and
 * can return results; all others are posted to the config's main-looper Handler. Both maps are
 * guarded by this object's monitor, and loops work on copies taken under it.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.os.Handler;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * cmp 协议: 管理原生组件, 按组件 id 把 cmp://组件id/页面 交给组件, 并把事件分发给注册了它的组件。
 * <pre>
 * 事件: registerEvent(事件, 组件id, 方法名, isSyn) 登记后, 事件发生时调用该组件的 receiveEvent(context, 方法名, 参数)。
 * isSyn 为 true 的在触发线程中立即调用, triggerEventSync 返回它们的非空结果;
 * 其余的(以及 triggerEventAsync 的全部)投递到主线程执行。
 * </pre>
 */
public class ComponentManager implements IResourceProtocol, IEventCenterManager {

    private static final String TAG = "ComponentManager";

    private final AppFactoryConfig mConfig;
    /**
     * LinkedHashMap keeps registration order, which is the order in which broadcasts reach
     * components. It is a plain map, so each access holds this object's lock.
     */
    private final Map<String, ComponentBase> mComponents = new LinkedHashMap<String, ComponentBase>();
    /* 事件 -> 登记的处理 */
    private final Map<String, List<EventRegistration>> mEvents = new LinkedHashMap<String, List<EventRegistration>>();

    public ComponentManager(AppFactoryConfig setConfiguration) {
        mConfig = setConfiguration;
    }

    public synchronized void registerComponent(String comId, ComponentBase component) {
        // attach runs before put, so a component appears in the registry only with its id and
        // context set. Re-registering an id replaces the older component without calling its
        // onDestroy.
        component.attach(comId, mConfig.getContext());
        mComponents.put(comId, component);
    }

    public synchronized boolean haveRegister(String comId) {
        // LinkedHashMap accepts null keys, so the explicit null check keeps a null id from
        // matching.
        return comId != null && mComponents.containsKey(comId);
    }

    public synchronized ComponentBase getComponent(String comId) {
        return mComponents.get(comId);
    }

    /**
     * Copying under the lock lets callers call into components without holding it, so components
     * may register or trigger events from their callbacks.
     */
    private synchronized List<ComponentBase> components() {
        return new ArrayList<ComponentBase>(mComponents.values());
    }

    /**
     * 各组件的 onInit
     */
    @Override
    public void initialize(JSONObject jsonObject) {
        // The jsonObject argument is not read.
        for (ComponentBase component : components()) {
            try {
                component.onInit();
            } catch (Exception e) {
                Logger.e(TAG, component.getId() + " onInit error " + e);
            }
        }
    }

    /**
     * 各组件的 afterInit, 再在后台线程中依次调用 afterInitByAsyn
     */
    public void afterInit() {
        // The same snapshot feeds the background pass. Components registered after this point get
        // neither afterInit nor afterInitByAsyn from this call.
        final List<ComponentBase> list = components();
        for (ComponentBase component : list) {
            try {
                component.afterInit();
            } catch (Exception e) {
                Logger.e(TAG, component.getId() + " afterInit error " + e);
            }
        }
        // A single task runs the afterInitByAsyn calls one after another in registration order. It
        // is submitted only after every afterInit has returned.
        AppFactory.instance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (ComponentBase component : list) {
                    try {
                        component.afterInitByAsyn();
                    } catch (Exception e) {
                        Logger.e(TAG, component.getId() + " afterInitByAsyn error " + e);
                    }
                }
            }
        });
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // The plugin part of the URI is used as the component id.
        ComponentBase component = getComponent(pageUri.getPlugin());
        if (component == null) {
            // An unknown component is logged and the navigation is dropped.
            Logger.w(TAG, "goPage: component not registered " + pageUri.getPageUrl());
            return;
        }
        component.goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        ComponentBase component = getComponent(pageUri.getPlugin());
        // null tells the caller that no registered component could build the page.
        return component == null ? null : component.getPage(context, pageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        ComponentBase component = getComponent(pageUri.getPlugin());
        // Unlike goPage, an unknown component is not logged here and the listener is not called.
        if (component != null) {
            component.goPageForResult(pageUri, callBackListener);
        }
    }

    @Override
    public IEventCenterManager getEventCenterManager() {
        // This manager is its own event center.
        return this;
    }

    public void registerEvent(Context context, String event, String componentId, String responseMethodName) {
        // Defaults to asynchronous delivery on the main thread.
        registerEvent(context, event, componentId, responseMethodName, false);
    }

    /**
     * 同一事件、组件、方法只登记一次
     */
    public synchronized void registerEvent(Context context, String event, String componentId, String responseMethodName, boolean isSyn) {
        // Null parts are rejected because EventRegistration equals and hashCode dereference the id
        // and the method.
        if (event == null || componentId == null || responseMethodName == null) {
            Logger.w(TAG, "registerEvent: event, componentId and method are required");
            return;
        }
        List<EventRegistration> list = mEvents.get(event);
        if (list == null) {
            list = new ArrayList<EventRegistration>();
            mEvents.put(event, list);
        }
        EventRegistration registration = new EventRegistration(componentId, responseMethodName, isSyn);
        // Duplicates are detected through EventRegistration.equals. The same component and method
        // can therefore be listed twice only with different isSyn values, and are then delivered
        // twice.
        if (!list.contains(registration)) {
            list.add(registration);
        }
    }

    public synchronized void unRegisterEvent(Context context, String event, String componentId, String responseMethodName, boolean isSyn) {
        List<EventRegistration> list = mEvents.get(event);
        // isSyn must match the registered value, or nothing is removed. A list emptied this way
        // stays in the table.
        if (list != null && componentId != null && responseMethodName != null) {
            list.remove(new EventRegistration(componentId, responseMethodName, isSyn));
        }
    }

    private synchronized List<EventRegistration> registrations(String event) {
        List<EventRegistration> list = event == null ? null : mEvents.get(event);
        // Returns a copy, so dispatch runs handlers without holding the lock even if they register
        // or unregister events.
        return list == null ? new ArrayList<EventRegistration>() : new ArrayList<EventRegistration>(list);
    }

    /**
     * @param handlerEvents 已由组件配置中的声明式处理打开页面的项, 这里只记日志
     */
    public void triggerEvent(Context context, String event, MapScriptable optData, List<HandlerEventInfo> handlerEvents) {
        // handlerEvents are only logged; dispatch does not use them.
        logHandled(event, handlerEvents);
        // With allAsync false, synchronous registrations run now, but their results are discarded.
        dispatch(context, event, optData, false);
    }

    public void triggerEventAsync(Context context, String event, MapScriptable optData, List<HandlerEventInfo> handlerEvents) {
        logHandled(event, handlerEvents);
        // allAsync true posts every registration, synchronous ones included, to the main thread.
        dispatch(context, event, optData, true);
    }

    public MapScriptable[] triggerEventSync(Context context, String event, MapScriptable optData, List<HandlerEventInfo> handlerEvents) {
        logHandled(event, handlerEvents);
        // Returns only the non-null results of synchronous registrations; asynchronous ones are
        // still posted. With no registrations the array is empty, not null.
        List<MapScriptable> results = dispatch(context, event, optData, false);
        return results.toArray(new MapScriptable[results.size()]);
    }

    /**
     * @return 立即调用的处理的非空结果
     */
    private List<MapScriptable> dispatch(final Context context, final String event, final MapScriptable optData, boolean allAsync) {
        List<MapScriptable> results = new ArrayList<MapScriptable>();
        Handler handler = mConfig.mHandler;
        for (final EventRegistration registration : registrations(event)) {
            // Take registrations A (isSyn) and B (not). Under triggerEventSync, A runs on this
            // thread and its result is collected, while B is posted. Under triggerEventAsync both
            // are posted.
            if (registration.mIsSyn && !allAsync) {
                MapScriptable result = deliver(context, event, optData, registration);
                if (result != null) {
                    results.add(result);
                }
            } else {
                // Posted runnables look up the component when they run, so a component removed by
                // onDestroy in the meantime is skipped with a warning.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(context, event, optData, registration);
                    }
                });
            }
        }
        return results;
    }

    private MapScriptable deliver(Context context, String event, MapScriptable optData, EventRegistration registration) {
        ComponentBase component = getComponent(registration.mComponentId);
        if (component == null) {
            Logger.w(TAG, "event " + event + ": component not registered " + registration.mComponentId);
            return null;
        }
        // A null sender context falls back to the application context from the config.
        Context from = context == null ? mConfig.getContext() : context;
        try {
            // Wraps the sender context with the receiving component's id. Handler exceptions are
            // logged and turned into null, so the remaining registrations still run.
            return component.receiveEvent(new SmcContext(from, registration.mComponentId), registration.mMethod, optData);
        } catch (Exception e) {
            Logger.e(TAG, "event " + event + " -> " + registration.mComponentId + "." + registration.mMethod + " error " + e);
            return null;
        }
    }

    private void logHandled(String event, List<HandlerEventInfo> handlerEvents) {
        if (handlerEvents != null && !handlerEvents.isEmpty()) {
            Logger.i(TAG, "event " + event + " opened " + handlerEvents.size() + " handler page(s)");
        }
    }

    public void loginInEvent(MapScriptable param) {
        // Loops over a snapshot with a try/catch per component, so one failing component does not
        // keep the others from being notified.
        for (ComponentBase component : components()) {
            try {
                component.loginInEvent(param);
            } catch (Exception e) {
                Logger.e(TAG, component.getId() + " loginInEvent error " + e);
            }
        }
    }

    public void logOutEvent(MapScriptable param) {
        for (ComponentBase component : components()) {
            try {
                component.logOutEvent(param);
            } catch (Exception e) {
                Logger.e(TAG, component.getId() + " logOutEvent error " + e);
            }
        }
    }

    public void onNetWorkChange(MapScriptable param) {
        for (ComponentBase component : components()) {
            try {
                component.onNetWorkChange(param);
            } catch (Exception e) {
                Logger.e(TAG, component.getId() + " onNetWorkChange error " + e);
            }
        }
    }

    /**
     * 各组件 onDestroy, 清空组件与事件
     */
    @Override
    public void onDestroy() {
        // onDestroy runs on a snapshot outside the lock. The registry and event table are cleared
        // afterwards, so components can still look each other up while they shut down.
        for (ComponentBase component : components()) {
            try {
                component.onDestroy();
            } catch (Exception e) {
                Logger.e(TAG, component.getId() + " onDestroy error " + e);
            }
        }
        synchronized (this) {
            mComponents.clear();
            mEvents.clear();
        }
    }

    /**
     * Value object identifying one handler; equality covers component id, method and isSyn.
     */
    private static final class EventRegistration {
        final String mComponentId;
        final String mMethod;
        final boolean mIsSyn;

        EventRegistration(String componentId, String method, boolean isSyn) {
            mComponentId = componentId;
            mMethod = method;
            mIsSyn = isSyn;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof EventRegistration)) {
                return false;
            }
            EventRegistration other = (EventRegistration) o;
            return mIsSyn == other.mIsSyn && mComponentId.equals(other.mComponentId) && mMethod.equals(other.mMethod);
        }

        @Override
        public int hashCode() {
            // The hash leaves out isSyn. Two registrations differing only in that flag share a
            // hash but stay unequal, which still meets the equals/hashCode contract.
            return mComponentId.hashCode() * 31 + mMethod.hashCode();
        }
    }
}
