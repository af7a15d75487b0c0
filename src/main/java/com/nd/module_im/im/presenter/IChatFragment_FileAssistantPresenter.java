/*
 * Reuses the P2P presenter contract; its view also exposes the flower button.
 */
package com.nd.module_im.im.presenter;

import android.view.View;

/**
 * 文件助手(自己的另一端)聊天页的 Presenter
 */
public interface IChatFragment_FileAssistantPresenter extends IChatFragment_P2PPresenter {

    interface IView extends IChatFragment_P2PPresenter.IView {
        View getBtnSendFlower();
    }
}
