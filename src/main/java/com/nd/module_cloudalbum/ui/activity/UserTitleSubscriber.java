package com.nd.module_cloudalbum.ui.activity;

import android.text.TextUtils;

import com.nd.module_cloudalbum.R;
import com.nd.smartcan.accountclient.core.User;

import rx.Subscriber;

/**
 * Observer that updates the toolbar title
 * after a User object is successfully retrieved from UC.
 */
class UserTitleSubscriber extends Subscriber {
    /**
     * The toolbar title is only ever set from onNext; an error or an empty stream leaves the
     * current title as it is.
     */
    final CloudalbumMainActivity activity;
    final String defaultName;

    UserTitleSubscriber(CloudalbumMainActivity activity, String defaultName) {
        this.activity = activity;
        this.defaultName = defaultName;
    }

    @Override
    public void onCompleted() {
        // no-op
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed lookup is printed and nothing else happens, so the title keeps its previous
        // text.
        throwable.printStackTrace();
    }

    @Override
    public void onNext(Object object) {
        User user = (User) object;
        updateTitle(user);
    }

    /**
     * The title string is a format pattern with one argument. It gets the nickname, or defaultName
     * when data is null or has an empty nickname. With a null toolbar the title is built but not
     * shown.
     */
    public void updateTitle(User data) {
        String defaultTitle = activity.getString(R.string.cloudalbum_xxxs_album);
        String title = defaultTitle;
        // falls back to defaultName when the user has no nickname
        if (data != null && !TextUtils.isEmpty(data.getNickName())) {
            title = String.format(defaultTitle, data.getNickName());
        } else {
            title = String.format(defaultTitle, defaultName);
        }
        if (activity.toolbar != null) {
            activity.toolbar.setTitle(title);
        }
    }
}
