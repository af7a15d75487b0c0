/*
 * Shows the outcome of a photo deletion on the PhotoPresenter's view. The emitted boolean goes to
 * showDeleteResult and completion hides the loading indicator. A failure hides the indicator and
 * shows a delete-failure message built by ErrorMessages.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class DeleteSubscriber extends Subscriber<Boolean> {
    /**
     * 当前悬挂的 PhotoPresenter 实例引用
     */
    final PhotoPresenter presenter;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 PhotoPresenter 实例引用
     */
    DeleteSubscriber(PhotoPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(Boolean result) {
        // A false result from the repository arrives here rather than through onError, so the view
        // receives both true and false values.
        showDeleteResult(result);
    }

    @Override
    public void onCompleted() {
        presenter.view.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.hideLoading();
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_delete_photo_failed);

        presenter.view.showError(message);
    }

    public void showDeleteResult(Boolean success) {
        presenter.view.showDeleteResult(success);
    }
}
