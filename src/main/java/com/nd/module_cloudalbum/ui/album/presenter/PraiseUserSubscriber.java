/*
 * Splits the list built by PraiseUserFetcher into a praise count and the users who praised,
 * sending each to the portrait view. Errors show a praise-failure message, and completion does
 * nothing.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.List;

import rx.Subscriber;

class PraiseUserSubscriber extends Subscriber
{
    final PortraitPresenter presenter;
    
    
    PraiseUserSubscriber(PortraitPresenter presenter)
    {
        this.presenter = presenter;
    }
    
    @Override
    public void onNext(Object o)
    {
        deliverPraiseUsers((List<UserInfo>) o);
    }

    public void deliverPraiseUsers(List<UserInfo> praiseUsers)
    {
        // 取回总数行据
        if ((praiseUsers != null) && (praiseUsers.size() > 0)) {
            // The last entry carries the total in its id; it is read as the count and then
            // removed. For users 11 and 12 followed by a trailing 2, the view gets count 2 and
            // users 11 and 12.
            long totalCount = Integer.parseInt(praiseUsers.get(praiseUsers.size() - 1)
                    .getmUid() + "");
            presenter.view.showPraiseCount((int) totalCount);
            praiseUsers.remove(praiseUsers.size() - 1);
        }

        // When there were no praises, null reaches showPraiseUsers unchanged and no count is
        // shown.
        presenter.view.showPraiseUsers(praiseUsers);
    }

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable e)
    {
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_portrait_love_failed);
        presenter.view.showError(message);
    }
}
