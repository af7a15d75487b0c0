// Stand-in for the ND platform library com.nd.smartcan.core: keeps the before-send handlers that ClientResource runs on each request.
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SecurityDelegate {

    private static final SecurityDelegate INSTANCE = new SecurityDelegate();

    private final List<BeforeSendHandler> mHandlers = new CopyOnWriteArrayList<BeforeSendHandler>();

    public static SecurityDelegate getInstance() {
        return INSTANCE;
    }

    public void addBeforeSendHandler(BeforeSendHandler handler) {
        if (handler != null) {
            mHandlers.add(handler);
        }
    }

    /** 发送前依次调用已登记的处理器 */
    public void beforeSend(IRequestDelegate request) throws ResourceException {
        for (BeforeSendHandler handler : mHandlers) {
            handler.handle(request);
        }
    }
}
