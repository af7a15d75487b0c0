package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 扫到的二维码内容: 组件页面(cmp://)由 IM 打开, 其他的留给扫码方
 * EventName: im_event_qrcode_process_content(同步)
 * Param: content
 * Result: result 是否已处理(Boolean)
 */
public class ReceiveEvent_QRCodeProcessContent extends ReceiveEvent_Base {

    public ReceiveEvent_QRCodeProcessContent() {
        super("im_event_qrcode_process_content", "processQRCodeContent", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String content = getString(par, "content");
        boolean processed = !TextUtils.isEmpty(content) && content.startsWith("cmp://");
        if (processed) {
            AppFactory.instance().goPage(context, content);
        }
        MapScriptable<String, Object> result = new MapScriptable<String, Object>();
        result.put("result", processed);
        return result;
    }
}
