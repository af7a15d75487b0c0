/*
 * Builds the bottom panel list for burn mode from two parts given at construction: the bottom view
 * supplies the camera action and the burn mode manager supplies the toggle.
 */
package com.nd.module_im.viewInterface.burn;

import android.support.annotation.NonNull;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 阅后即焚时的底部面板: 拍照、图片与退出阅后即焚
 */
public class BurnBottomFactory implements IChatBottomFactory {
    private final ChatBottomView mBottomView;
    private final IBurnModeManager mBurnModeManager;

    public BurnBottomFactory(ChatBottomView bottomView, IBurnModeManager burnModeManager) {
        mBottomView = bottomView;
        mBurnModeManager = burnModeManager;
    }

    @NonNull
    @Override
    public List<IBottomFunction> getMenus(@NonNull IConversation conversation) {
        // A new list is built on each call. enableBurn gets the manager's toggle runnable and a
        // true flag; when run, the toggle flips the stored mode and notifies the host.
        return new BottomMenuBuilder()
                .enableCamera(mBottomView.getCameraAction())
                .enablePhoto()
                .enableBurn(mBurnModeManager.switchBurn(), true)
                .build();
    }
}
