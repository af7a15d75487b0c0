/*
 * Records a UI event by writing its id and label to the info log under the EventAspect tag.
 */
package com.nd.module_im.common.helper.aop;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 界面操作的统计点: 事件名与标签, 写入日志
 */
public final class EventAspect {

    private EventAspect() {
    }

    public static void triggerEvent(String eventId, String label) {
        Logger.i("EventAspect", eventId + " " + label);
    }
}
