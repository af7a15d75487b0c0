/*
 * Static helpers over the im_keyword table: read every stored Keyword, replace the whole set,
 * upsert one, or delete one by its text. Each call gets its database utility from db() using the
 * SDK's global context.
 */
package com.nd.module_im.im.db;

import com.nd.module_im.im.bean.Keyword;

import java.util.List;

import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 本地保存的关键字
 */
public final class KeywordDbOperator {

    private KeywordDbOperator() {
    }

    private static IMDbUtils db() {
        // Looked up again on every call; this class caches nothing.
        return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
    }

    public static List<Keyword> getAll() throws DbException {
        return db().findAll(Keyword.class);
    }

    /** 以这些关键字替换全部 */
    public static void clearSaveAll(List<Keyword> keywords) throws DbException {
        db().deleteAndInsert(Keyword.class, keywords);
    }

    public static void saveOrUpdate(Keyword keyword) throws DbException {
        db().saveOrUpdate(keyword);
    }

    public static void delete(String key) throws DbException {
        // Matches the table's primary key column, so at most one row is removed.
        db().delete(Keyword.class, "keyword=?", key);
    }
}
