/*
 * Contract for accepting a group invitation by group id, with a pending state shown around the
 * request.
 */
package com.nd.module_im.group.presenter;

/**
 * 接受群邀请入群
 */
public interface IAcceptInvitationPresenter {

    void accept(String gid);

    interface IView {
        void onAcceptSuccess();

        void onAcceptFaild(Throwable e);

        void acceptPending();

        void clearAcceptPending();
    }
}
