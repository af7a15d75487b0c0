/*
 * Reports the outcome of a photo download on the PhotoPresenter's view. The emitted boolean goes
 * to showDownloadResult and completion hides the loading indicator. A failure hides the indicator
 * and shows a download-failure message from ErrorMessages.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class TimelineDownloadSubscriber extends Subscriber<Boolean> {
    /**
     * 当前悬挂的 PhotoPresenter 实例引用
     */
    final PhotoPresenter presenter;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 PhotoPresenter 实例引用
     */
    TimelineDownloadSubscriber(PhotoPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(Boolean result) {
        // False means either a file failed or the selection was empty, since DownloadOnSubscribe
        // emits the result of the last attempt.
        showDownloadResult(result);
    }

    @Override
    public void onCompleted() {
        presenter.view.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.hideLoading();
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_download_photo_failed);

        presenter.view.showError(message);
    }

    public void showDownloadResult(Boolean success) {
        presenter.view.showDownloadResult(success);
    }
}
