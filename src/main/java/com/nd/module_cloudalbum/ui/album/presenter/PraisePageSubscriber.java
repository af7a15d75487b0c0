/*
 * Connects AdmirerListPresenter's praise load to its view. Each emitted result goes to showPraise,
 * and a failure goes to showError.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * Receives one page of praises from PraiseListOnSubscribe and hands it to the view unchanged;
 * completion needs no handling.
 */
class PraisePageSubscriber extends Subscriber<ResultGetPraise> {
    final AdmirerListPresenter presenter;

    PraisePageSubscriber(AdmirerListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(ResultGetPraise o) {
        onPraiseLoaded(o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // The portrait-love failure string is the fallback text. Nothing else on the view is reset
        // on error.
        String errorMsg = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_portrait_love_failed);
        presenter.view.showError(errorMsg);
    }

    public void onPraiseLoaded(ResultGetPraise o) {
        // Each emitted page is delivered on its own. This subscriber does not merge or accumulate
        // pages.
        presenter.view.showPraise(o);
    }
}
