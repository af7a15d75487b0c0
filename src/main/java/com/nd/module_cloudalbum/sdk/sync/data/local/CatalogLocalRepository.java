/*
 * Upserts catalog rows into the local catalog table, one row per catalog id, owner string, uid and
 * env. Only the cover's image id is stored, not the image itself.
 */
package com.nd.module_cloudalbum.sdk.sync.data.local;

import android.content.ContentValues;
import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.sdk.sync.util.ImageFileUtil;

import java.util.List;

/**
 * 同步到本地的分类目录(t_sync_catalog).
 */
public final class CatalogLocalRepository {

    private CatalogLocalRepository() {
    }

    public static void saveCatalogs(Context context, List<Catalog> catalogs, AlbumOwner owner, String uid, String env) {
        // A null list throws here; null entries are skipped. Each catalog is a separate upsert,
        // and its boolean result is dropped, so the loop goes on after a failed insert.
        for (Catalog catalog : catalogs) {
            if (catalog == null) {
                continue;
            }
            ContentValues values = LocalStore.values(uid, env);
            values.put("catalog_id", catalog.getCatalog_id());
            values.put("principal_id", catalog.getPrincipalId());
            values.put("user_id", catalog.getUserId());
            values.put("image", ImageFileUtil.getImageId(catalog.getImage()));
            values.put("title", catalog.getTitle());
            values.put("description", catalog.getDescription());
            values.put("sort", catalog.getSort());
            values.put("create_time", catalog.getCreateTime());
            values.put("owner", LocalStore.owner(owner));
            LocalStore.upsert(context, "t_sync_catalog", values, "catalog_id=? AND owner=? AND _uid=? AND _env=?",
                    new String[]{catalog.getCatalog_id(), LocalStore.owner(owner), uid, env});
        }
    }
}
