/*
 * Updates the praise toggle after a praise request. A true result closes loading and sets the
 * praised state from the action code. An error toasts the failure and sets the opposite of what
 * success would set. With code 1, success gives setPraised(true) and an error gives false; with
 * any other code, success gives false and an error gives true.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class PraiseSubscriber extends Subscriber {
    final PraisePresenter presenter;
    final PraiseAction action;

    PraiseSubscriber(PraisePresenter praisePresenter, PraiseAction praiseAction) {
        this.presenter = praisePresenter;
        this.action = praiseAction;
    }

    @Override
    public void onNext(Object result) {
        handlePraiseResult((Boolean) result);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        this.presenter.view.dismissLoading();
        this.presenter.view.toast(ErrorMessages.getMessage(throwable, R.string.cloudalbum_praise_failed));
        this.presenter.view.setPraised(1 != this.action.getAction());
    }

    public void handlePraiseResult(Boolean result) {
        this.presenter.view.dismissLoading();
        // A false result only closes loading and leaves the toggle as it was.
        if (result.booleanValue()) {
            this.presenter.view.setPraised(1 == this.action.getAction());
        }
    }
}
