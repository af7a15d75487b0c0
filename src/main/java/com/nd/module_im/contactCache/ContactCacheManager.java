/*
 * Resolves display names of users, groups and agents and keeps each found name in memory. The
 * singleton holds one ContactCache per type; each cache returns a deferred Observable that checks
 * its map first and only then loads by type. Failures surface as errors, which getDisplayName
 * replaces with the id while getDisplayNameExceptKey passes them on.
 */
package com.nd.module_im.contactCache;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserManager;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import rx.Observable;

/**
 * 联系人(用户、群、智能体)的显示名, 取到后缓存
 */
public final class ContactCacheManager {

    private static final ContactCacheManager INSTANCE = new ContactCacheManager();

    /**
     * Filled for every type in the constructor, so getCache never returns null for a non-null
     * type.
     */
    private final Map<ContactCacheType, ContactCache> mCaches = new EnumMap<>(ContactCacheType.class);

    private ContactCacheManager() {
        for (ContactCacheType type : ContactCacheType.values()) {
            mCaches.put(type, new ContactCache(type));
        }
    }

    public static ContactCacheManager getInstance() {
        return INSTANCE;
    }

    public ContactCache getCache(ContactCacheType type) {
        return mCaches.get(type);
    }

    /**
     * 显示名; 取不到时为 id 本身
     */
    public Observable<CharSequence> getDisplayName(ContactCacheType type, final String id) {
        // Turns any load failure, including a non-numeric id, into the id text, so subscribers
        // receive a value.
        return getCache(type).get(id).onErrorReturn(new rx.functions.Func1<Throwable, CharSequence>() {
            @Override
            public CharSequence call(Throwable throwable) {
                return id;
            }
        });
    }

    /**
     * 显示名; 取不到时出错, 不以 id 代替
     */
    public Observable<CharSequence> getDisplayNameExceptKey(ContactCacheType type, String id) {
        return getCache(type).get(id);
    }

    /**
     * 一类联系人的名字缓存
     */
    public static final class ContactCache {
        private final ContactCacheType mType;
        /**
         * Only found names are stored, so a failed key is looked up again on the next
         * subscription.
         */
        private final Map<String, CharSequence> mNames = new ConcurrentHashMap<>();

        ContactCache(ContactCacheType type) {
            mType = type;
        }

        public Observable<CharSequence> get(final String key) {
            // fromCallable defers the work to subscription time; two concurrent misses for one key
            // both load, and the later put wins.
            return Observable.fromCallable(new Callable<CharSequence>() {
                @Override
                public CharSequence call() throws Exception {
                    CharSequence name = mNames.get(key);
                    if (name == null) {
                        name = load(key);
                        mNames.put(key, name);
                    }
                    return name;
                }
            });
        }

        private CharSequence load(String key) throws Exception {
            String name = null;
            if (mType == ContactCacheType.USER) {
                // User and group keys must be decimal ids; otherwise Long.parseLong throws
                // NumberFormatException, reported as an error.
                name = UCManager.getInstance().getUserById(Long.parseLong(key), null).getNickName();
            } else if (mType == ContactCacheType.GROUP) {
                Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(key));
                // Falls back to the group operator's getGroupFromNet when the group isn't held
                // locally.
                if (group == null) {
                    group = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri())
                            .getGroupFromNet(Long.parseLong(key));
                }
                name = group == null ? null : group.getGroupName();
            } else {
                AgentUser agent = AgentUserManager.getAgentUser(key);
                // AGENT keys are tried as agent users first; the official account by uri is looked
                // up only when no agent is found.
                OfficialAccountDetail account = agent == null ? OfficialAccountWrapper.getOfficialAccountByUri(key) : null;
                name = agent != null ? agent.getCachename() : account == null ? null : account.getPsp_name();
            }
            // Null or empty names throw instead of being cached, so a later call retries.
            if (TextUtils.isEmpty(name)) {
                throw new IllegalStateException("no name for " + mType + " " + key);
            }
            return name;
        }
    }
}
