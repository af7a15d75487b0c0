/*
 * Gives user display names through the shared contact cache.
 */
package com.nd.module_im.contactCache;

import rx.Observable;

/**
 * 用户带业务昵称的显示名(业务昵称由 BusinessNickNameHelper 加在显示时)
 */
public final class BusinessNickNameCacheManager {

    private static final BusinessNickNameCacheManager INSTANCE = new BusinessNickNameCacheManager();

    private BusinessNickNameCacheManager() {
    }

    public static BusinessNickNameCacheManager getInstance() {
        return INSTANCE;
    }

    public Observable<CharSequence> getNameWithBusinessNameObservable(String uid) {
        // Delegates to the user-type display name, so a failed lookup yields the uid rather than
        // an error.
        return ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uid);
    }
}
