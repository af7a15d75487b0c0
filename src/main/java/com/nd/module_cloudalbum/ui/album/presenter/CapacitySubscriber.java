/*
 * Shows the storage capacity result for PhotoListPresenter.loadCapacity and hides the loading
 * indicator on both success and failure.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class CapacitySubscriber extends Subscriber {
    final PhotoListPresenter presenter;

    CapacitySubscriber(PhotoListPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

        // On failure the loading indicator is hidden and the error text is shown, built with the capacity failure string id.
        presenter.view.showLoading(false);
        String errorMessage = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_business_get_capacity);
        presenter.view.showMessage(errorMessage);
    }

    @Override
    public void onNext(Object s) {
        // The raw Subscriber receives Object; the cast expects the Capacity that the observable is
        // typed for.
        Capacity response = (Capacity) s;
        showCapacity(response);
    }

    /**
     * Hides loading before showing the figures, as onError does, so the indicator is cleared on
     * either outcome.
     */
    public void showCapacity(Capacity response) {
        presenter.view.showLoading(false);
        presenter.view.showCapacity(response);
    }
}
