/*
 * Delivers a praise result to the view on the main thread. AdmirerListPresenter uses this
 * subscriber for both the paged list and the single lookup, so showPraise receives both kinds of
 * result, and a failure in either shows the same error message.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class PraiseResultSubscriber extends Subscriber<ResultGetPraise> {
    final AdmirerListPresenter presenter;

    PraiseResultSubscriber(AdmirerListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(ResultGetPraise o) {
        onPraiseResult(o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        String errorMsg = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_portrait_love_failed);
        presenter.view.showError(errorMsg);
    }

    public void onPraiseResult(ResultGetPraise o) {
        presenter.view.showPraise(o);
    }
}
