// Stand-in for the conference library's local database (com.nd.android.db): media numbers by call id and by number.
package com.nd.android.db.dao;

import com.nd.android.conf.user.ConfAccountManager;
import com.nd.android.db.object.ConfTelephoneCache;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.List;

/**
 * Finds media numbers by the call id built from user and device, or by the number itself.
 */
public class ConfTelephoneCacheDao extends OrmDao<ConfTelephoneCache, String> {

    private static final ConfTelephoneCacheDao DAO = new ConfTelephoneCacheDao();

    public static ConfTelephoneCache queryItemByCallID(String uid, String device) {
        if (uid == null) {
            return null;
        }
        return DAO.queryForId(ConfAccountManager.getNDCallID(uid, device));
    }

    public static ConfTelephoneCache queryItemByTelNo(String telNo) {
        List<ConfTelephoneCache> items = DAO.getRuntimeExceptionDao().queryForEq("userNum", telNo);
        return items.isEmpty() ? null : items.get(0);
    }

    public static void createOrUpdate(ConfTelephoneCache item) {
        DAO.update(item);
    }
}
