/*
 * Shows the portrait photo loaded for the owner. When that photo has an id, it chains a load of
 * the users who praised it through the presenter. Errors become a portrait-failure message, and
 * completion does nothing.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.text.TextUtils;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class PortraitPhotoSubscriber extends Subscriber
{
    final PortraitPresenter presenter;

    PortraitPhotoSubscriber(PortraitPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object o)
    {
        deliverPortrait((PhotoExt) o);
    }
    
    public void deliverPortrait(PhotoExt portrait)
    {
        presenter.view.showPortrait(portrait);

        // A null portrait is still passed to showPortrait first; only the praise request is
        // skipped.
        if ((portrait != null) && !TextUtils.isEmpty(portrait.getPhoto().getPhotoId())) {
            // 获取点赞用户
            presenter.loadPraiseUsers(portrait.getPhoto().getPhotoId());
        }
    }

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable e)
    {
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_portrait_failed);
        presenter.view.showError(message);
    }
}
