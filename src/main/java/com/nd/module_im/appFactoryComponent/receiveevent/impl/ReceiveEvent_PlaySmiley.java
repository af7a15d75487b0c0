/*
 * Hands an animated emoticon to whichever app views the given uri and mime type, using an
 * ACTION_VIEW intent.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 播放一个表情(动图): 交给系统的图片查看
 * EventName: im_event_play_smiley
 * Param: src 表情地址, mime(可无, 缺省 image/gif)
 */
public class ReceiveEvent_PlaySmiley extends ReceiveEvent_Base {

    public ReceiveEvent_PlaySmiley() {
        super("im_event_play_smiley", "playSmiley", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String src = getString(par, "src");
        String mime = getString(par, "mime");
        if (!TextUtils.isEmpty(src)) {
            // An empty mime falls back to image/gif. setDataAndType sets both values together, and
            // NEW_TASK lets a non-Activity context start the viewer.
            context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(src),
                    TextUtils.isEmpty(mime) ? "image/gif" : mime).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return null;
    }
}
