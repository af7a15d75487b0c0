// Stand-in for the conference library's local database (com.nd.android.db): nicknames by user id.
package com.nd.android.db.dao;

import com.nd.android.db.object.ConfNameCache;
import com.nd.smartcan.frame.dao.OrmDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Looks up and stores nicknames keyed by user id through one static dao instance.
 */
public class ConfNameCacheDao extends OrmDao<ConfNameCache, String> {

    private static final ConfNameCacheDao DAO = new ConfNameCacheDao();

    public static String queryNameByUid(String uid) {
        ConfNameCache item = DAO.queryForId(uid);
        return item == null ? null : item.getName();
    }

    public static void createOrUpdate(ConfNameCache item) throws DaoException {
        try {
            DAO.update(item);
        } catch (RuntimeException e) {
            throw new DaoException(e.toString());
        }
    }
}
