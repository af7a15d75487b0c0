package com.nd.module_cloudalbum.sdk.data;

import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

public class CatalogRepository {

    /**
     * Page size used when listing catalogs.
     */
    private static final int MAX_CATALOG_ORDER = 100;

    /**
     * 列举所有的目录对象
     * @param parentCatalogId 父目录Id
     * @param owner 目录所属的Owner对象
     * @return 查询到的目录对象列表
     * @throws ResourceException 查询过程中的错误
     */
    public static List<Catalog> listAllCatalogs(String parentCatalogId, AlbumOwner owner) throws ResourceException {
        // Requests pages until one comes back with fewer than 100 items. For 250 catalogs the
        // offsets are 0, 100 and 200, and the third page holds 50. For exactly 200, a third
        // request comes back empty.
        int offset = 0;
        List<Catalog> catalogList = new ArrayList<>();
        List<Catalog> adding;
        do {
            adding = getCatalogPage(parentCatalogId, offset, MAX_CATALOG_ORDER, owner);
            catalogList.addAll(adding);
            offset += MAX_CATALOG_ORDER;
        } while (adding.size() >= MAX_CATALOG_ORDER);
        return catalogList;
    }

    /**
     * 获取目录列表页
     * @param parentCatalogId 父目录Id
     * @param skip 获取的跳过的目录总数
     * @param max 获取的最大目录数量
     * @param owner 目录所属的Owner对象
     * @return 查询到的目录页列表
     * @throws ResourceException 查询过程中的错误
     */
    public static List<Catalog> getCatalogPage(String parentCatalogId, int skip, int max, AlbumOwner owner) throws ResourceException {
        // Fetches a single page of catalogs under the parent catalog for the given owner.
        CloudalbumApi api = CloudalbumApi.getInstance();
        return api.listCatalogs(parentCatalogId, skip, max, owner).getItems();
    }
}
