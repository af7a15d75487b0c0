package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;

import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemViewSmileyAlbum implements IChatListLongClickMenu {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_view_smiley_ablum);
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        String code=((IPictureMessage) message).getOriPicture().getUrl().
                replace("smiley://","");
        CommonUtils.gotoViewSmileyAlbum(context,code);
    }
}
