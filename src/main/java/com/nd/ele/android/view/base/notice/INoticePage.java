package com.nd.ele.android.view.base.notice;

/**
 * A page that can show a notice.
 */
public interface INoticePage {

    boolean isPageShow();

    void onShowProjectNotice(EleNotice.INotice notice, String msg);
}
