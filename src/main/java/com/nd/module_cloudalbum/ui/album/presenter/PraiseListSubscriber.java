/*
 * Shows the nickname list produced for an album's praisers. On success it closes loading and
 * passes the names to the view. On error it closes loading and toasts a message that falls back to
 * the get-praise-failed string. Completion is ignored; the result arrives through onNext alone.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.ArrayList;

import rx.Subscriber;

class PraiseListSubscriber extends Subscriber {
    final PraisePresenter presenter;

    PraiseListSubscriber(PraisePresenter praisePresenter) {
        this.presenter = praisePresenter;
    }

    @Override
    public void onNext(Object praisers) {
        showPraisers((ArrayList) praisers);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        this.presenter.view.dismissLoading();
        this.presenter.view.toast(ErrorMessages.getMessage(throwable, R.string.cloudalbum_getpraise_failed));
    }

    public void showPraisers(ArrayList<String> praisers) {
        this.presenter.view.dismissLoading();
        this.presenter.view.showPraisers(praisers);
    }
}
