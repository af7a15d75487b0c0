/*
 * Builds request URLs for a cloud album REST service and a group service, and sends each request
 * through ClientResource. Nearly every method follows the same path: it takes the base URL from
 * CloudalbumConfig and lets appendOwnerParam put the owner filter first. It then adds the optional
 * query parameters, passes the resource to ResourceAuthHelper.applyAuth and issues a GET, POST,
 * PATCH or DELETE whose response is deserialized into a result bean. The paging helpers
 * listAllAlbumPhotos and listAllPhotoBulks call their single-page counterparts in a loop and
 * collect the items. Apart from the lazily created singleton there is no shared state, and
 * ResourceException from any request propagates to the caller.
 */
package com.nd.module_cloudalbum.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.AlbumVersions;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.bean.group.GroupDetail;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.sdk.data.ResourceAuthHelper;
import com.nd.module_cloudalbum.sdk.enumConst.ImageSize;
import com.nd.module_cloudalbum.sdk.model.RequestDeletePhotos;
import com.nd.module_cloudalbum.sdk.model.ResultGetAlbums;
import com.nd.module_cloudalbum.sdk.model.ResultGetCatalogs;
import com.nd.module_cloudalbum.sdk.model.ResultGetComments;
import com.nd.module_cloudalbum.sdk.model.ResultGetDownload;
import com.nd.module_cloudalbum.sdk.model.ResultGetGroupMemberList;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotoBulk;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotoExts;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotos;
import com.nd.module_cloudalbum.sdk.model.ResultGetPilotAlbumList;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.model.ResultGetTimeLine;
import com.nd.module_cloudalbum.sdk.model.ResultPatchAlbumInteractions;
import com.nd.module_cloudalbum.sdk.model.ResultPatchPhotoInteractions;
import com.nd.module_cloudalbum.sdk.model.ResultPostAlbumVersion;
import com.nd.module_cloudalbum.sdk.sync.model.PhotoBulk;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云相册客户端api.
 */
public class CloudalbumApi {
    /**
     * Lazily created singleton; getPortrayUrl is the only instance method, so every other call
     * goes through the static methods and does not need this instance.
     */
    private static CloudalbumApi instance = null;

    private CloudalbumApi() {

    }

    /**
     * Creates the instance on the first call and returns the same object afterwards; the
     * check-then-assign has no synchronization.
     */
    public static CloudalbumApi getInstance() {
        if (instance == null) {
            instance = new CloudalbumApi();
        }

        return instance;
    }

    /**
     * 查询指定所有者相册列表.
     *
     * @param category 分类
     * @param catalogId 分类Id
     * @param offset 偏移量
     * @param limit 记录条数
     * @param owner 相册所属者
     * @return ResultGetAlbums 相册列表对象
     */

    public static ResultGetAlbums listAlbumsByCategory(String category, String catalogId, int offset, int limit,
            AlbumOwner owner) throws ResourceException {

        // Example with no owner, category "x", empty catalogId, offset 0 and limit 20: the result
        // is base + "/albums?category=x&$offset=0&$limit=20".
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums");
        // Tracks which separator the next parameter needs: it starts as "?" and switches to "&"
        // once any parameter has been written, so exactly one "?" appears.
        String firstSeperator = "?";

        // appendOwnerParam writes the separator itself and returns true only when it appended an
        // owner parameter, which is why the separator is switched only on true.
        if (CloudalbumApi.appendOwnerParam(uri, firstSeperator, owner)) {
            firstSeperator = "&";
        }

        if (!TextUtils.isEmpty(category)) {
            uri.append(firstSeperator + "category=" + category);
            firstSeperator = "&";
        }

        if (!TextUtils.isEmpty(catalogId)) {
            uri.append(firstSeperator + "catalog_id=" + catalogId);
            firstSeperator = "&";
        }
        // Offset and limit are always sent, even when zero, and must come last because "&$limit"
        // hard-codes its separator and relies on "$offset" having been written just before it.
        uri.append(firstSeperator + "$offset=").append(offset);
        uri.append("&$limit=").append(limit);

        // The auth helper must run on the resource before get, so the request is sent with
        // whatever applyAuth attaches.
        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        return clientResource.get(ResultGetAlbums.class);
    }

    /**
     * 搜索指定相册列表.
     *
     * @param albumId 相册Id
     * @param category 分类
     * @param catalogId 分类Id
     * @param owner 相册所属者
     * @return ResultGetAlbums 相册列表对象
     */
    public static ResultGetAlbums searchAlbums(String albumId, String category, String catalogId, AlbumOwner owner)
            throws ResourceException {

        // Same query building as listAlbumsByCategory but without paging; album_id is added last,
        // so the separator no longer needs updating after it.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums");
        String firstSeperator = "?";

        if (CloudalbumApi.appendOwnerParam(uri, firstSeperator, owner)) {
            firstSeperator = "&";
        }

        if (!TextUtils.isEmpty(category)) {
            uri.append(firstSeperator + "category=" + category);
            firstSeperator = "&";
        }

        if (!TextUtils.isEmpty(catalogId)) {
            uri.append(firstSeperator + "catalog_id=" + catalogId);
            firstSeperator = "&";
        }

        // An empty albumId leaves the album filter out entirely, so the request then lists albums
        // matching only owner, category and catalog.
        if (!TextUtils.isEmpty(albumId)) {
            uri.append(firstSeperator + "album_id=" + albumId);
        }
        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        return clientResource.get(ResultGetAlbums.class);
    }

    /**
     * 查询个人相关的相册列表.
     *
     * @param offset 偏移量
     * @param limit 记录条数
     * @param owner 相册所属者
     * @return ResultGetAlbums 相册列表对象
     */
    public static ResultGetAlbums listMemberAlbums(int offset, int limit, AlbumOwner owner) throws ResourceException {

        // Queries the member-scoped album endpoint; paging parameters are always appended after
        // the optional owner filter.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/member/albums");
        String firstSeperator = "?";

        if (CloudalbumApi.appendOwnerParam(uri, firstSeperator, owner)) {
            firstSeperator = "&";
        }

        uri.append(firstSeperator + "$offset=").append(offset);
        uri.append("&$limit=").append(limit);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        return clientResource.get(ResultGetAlbums.class);
    }

    /**
     * 创建相册.
     *
     * @param request 相册对象
     * @param owner 相册所属者
     * @return Album 相册对象
     */
    public static Album createAlbum(Album request, AlbumOwner owner) throws ResourceException {
        // The return value of appendOwnerParam is ignored here because no further query parameters
        // follow the owner filter.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums");
        CloudalbumApi.appendOwnerParam(uri, "?", owner);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        // Posts the album bean as the request body and deserializes the response into a new Album.
        return clientResource.post(request, Album.class);
    }

    /**
     * 删除相册.
     *
     * @param albumId 相册id
     * @param owner 相册所属者
     */
    public static void deleteAlbum(String albumId, AlbumOwner owner) throws ResourceException {

        // The album id replaces the "_albumId_" placeholder inside the path; String.valueOf
        // renders it into the text.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums/_albumId_"
                .replaceAll("_albumId_", String.valueOf(albumId)));
        String firstSeperator = "?";

        if (CloudalbumApi.appendOwnerParam(uri, firstSeperator, owner)) {
            firstSeperator = "&";
        }

        // recursive=true is always sent, and its separator depends on whether the owner parameter
        // was added first.
        uri.append(firstSeperator + "recursive=true");

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        clientResource.delete();
    }

    /**
     * 获取相册访问关系.
     *
     * @param albumIds 相册列表id
     * @param owner 相册所属者
     * @return ResultPatchAlbumInteractions 相册访问关系结果对象
     */
    public static ResultPatchAlbumInteractions patchAlbumInteractions(List<String> albumIds, AlbumOwner owner)
            throws ResourceException {

        StringBuffer uriBuffer = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums/interactions");
        // The ids are wrapped in a map under the key "album_ids", which becomes the PATCH body.
        Map<String, List<String>> request = new HashMap<String, List<String>>();
        request.put("album_ids", albumIds);

        appendOwnerParam(uriBuffer, "?", owner);

        ClientResource clientResource = new ClientResource(uriBuffer.toString());
        ResourceAuthHelper.applyAuth(clientResource);

        return clientResource.patch(request, ResultPatchAlbumInteractions.class);
    }

    /**
     * 获取相册访问关系.
     *
     * @param albumId 相册id
     * @param owner 相册所属者
     * @return ResultPatchAlbumInteractions 相册访问关系结果对象
     */
    public static ResultPatchAlbumInteractions patchAlbumInteraction(String albumId, AlbumOwner owner)
            throws ResourceException {
        // Wraps the single id in a one-element list and reuses the bulk interaction call, so the
        // single and batch forms send the same request shape.
        List<String> albumIds = new ArrayList<String>();
        albumIds.add(albumId);
        return patchAlbumInteractions(albumIds, owner);
    }

    /**
     * 修改相册.
     *
     * @param request 相册对象
     * @param owner 相册所属者
     * @return Album 相册对象
     */
    public static Album updateAlbum(Album request, AlbumOwner owner) throws ResourceException {

        // The target path comes from request.getAlbumId(), so the bean must carry the id of the
        // album being changed; the same bean is also the PATCH body.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums/_albumId_"
                .replaceAll("_albumId_", String.valueOf(request.getAlbumId())));
        CloudalbumApi.appendOwnerParam(uri, "?", owner);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        return clientResource.patch(request, Album.class);
    }

    /**
     * 查询某相册下照片列表(内部分页).
     *
     * @param albumId 相册id
     * @param owner 相册所属者
     * @return List<Photo> 照片列表
     */

    public static List<Photo> listAllAlbumPhotos(String albumId, AlbumOwner owner) throws ResourceException {
        // Collects every page of photos for an album by calling listPhotos repeatedly with an
        // increasing offset.
        List<Photo> photos = new ArrayList<Photo>();
        List<Photo> photoTemp = null;
        int offset = 0;
        // Page size for the internal loop; the loop stops as soon as a page returns fewer than
        // this many items.
        int LIMIT = 20;
        // Example with 45 photos: offsets 0, 20 and 40 return 20, 20 and 5 items, and the short
        // last page ends the loop. With exactly 40 photos a third call returns an empty page
        // before the loop stops.
        do {
            // A null page (no result body) is skipped and also ends the loop through the while
            // condition.
            photoTemp = listPhotos(albumId, owner, offset, LIMIT);
            if (photoTemp != null) {
                photos.addAll(photoTemp);
            }
            offset += LIMIT;
        } while (photoTemp != null && photoTemp.size() >= LIMIT);

        return photos;
    }

    /**
     * 查询照片列表.
     *
     * @param albumId 相册id
     * @param owner 相册所属者
     * @param offset 偏移量
     * @param limit 记录条数
     * @return List<Photo> 照片列表
     */
    public static List<Photo> listPhotos(String albumId, AlbumOwner owner, int offset, int limit)
            throws ResourceException {

        // Photo list query: optional owner and album filters, then offset and limit, which are
        // always present.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos");
        String firstSeperator = "?";

        if (CloudalbumApi.appendOwnerParam(uri, firstSeperator, owner)) {
            firstSeperator = "&";
        }

        if (!TextUtils.isEmpty(albumId)) {
            uri.append(firstSeperator + "album_id=" + albumId);
            firstSeperator = "&";
        }

        uri.append(firstSeperator + "$offset=" + offset);
        uri.append("&$limit=" + limit);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        // Unwraps the items list from the result wrapper; the method returns null when the
        // response body is null, and callers such as listAllAlbumPhotos check for that.
        ResultGetPhotos result = clientResource.get(ResultGetPhotos.class);
        List<Photo> photos = null;
        if (result != null) {
            photos = result.getItems();
        }
        return photos;
    }

    /**
     * 查询所有照片.
     *
     * @param albumId 相册id
     * @param photoId 照片id
     * @param type 排序类型
     * @param orderType 升序/降序
     * @param offset 偏移量
     * @param limit 记录条数
     * @param owner 相册所属者
     * @return ResultGetPhotoExts 照片列表
     */
    public static ResultGetPhotoExts listPhotoExts(String albumId, String photoId, OrderTypePhotos.PhotosType type,
            OrderTypePhotos.OrderType orderType, int offset, int limit, AlbumOwner owner) throws ResourceException {

        // Extended photo query; filters are added in the order owner, album, photo and sort order,
        // each only when present.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos/exts");
        String firstSeperator = "?";

        if (CloudalbumApi.appendOwnerParam(uri, firstSeperator, owner)) {
            firstSeperator = "&";
        }

        if (!TextUtils.isEmpty(albumId)) {
            uri.append(firstSeperator + "album_id=" + albumId);
            firstSeperator = "&";
        }

        if (!TextUtils.isEmpty(photoId)) {
            uri.append(firstSeperator + "photo_id=" + photoId);
            firstSeperator = "&";
        }

        // Sorting is added only when both the sort field and the direction are given;
        // OrderTypePhotos.toOrderString turns the pair into the order_by value.
        if (type != null && orderType != null) {
            uri.append(firstSeperator + "order_by=").append(OrderTypePhotos.toOrderString(type, orderType));
            firstSeperator = "&";
        }

        uri.append(firstSeperator + "$offset=").append(offset);
        uri.append("&$limit=").append(limit);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        return clientResource.get(ResultGetPhotoExts.class);
    }

    /**
     * 删除多个照片.
     *
     * @param photos 照片id列表
     * @param owner 相册所属者
     */
    public static void deletePhotos(List<String> photos, AlbumOwner owner) throws ResourceException {

        // The owner is the only query parameter; the photo ids travel in the request body.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos");
        appendOwnerParam(uri, "?", owner);

        // Deletion is sent as a PATCH on the photo collection carrying a RequestDeletePhotos body,
        // not as a DELETE on each photo.
        RequestDeletePhotos request = new RequestDeletePhotos();
        request.setPhotoIds(photos);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        clientResource.patch(request);
    }

    /**
     * 获取多个照片的访问关系.
     *
     * @param photoIds 照片id列表
     * @param owner 相册所属者
     * @return ResultPatchPhotoInteractions 多个照片访问关系对象
     */
    public static ResultPatchPhotoInteractions patchPhotoInteractions(List<String> photoIds, AlbumOwner owner)
            throws ResourceException {

        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos/interactions");
        // The photo ids go into the body under the key "photo_ids", mirroring
        // patchAlbumInteractions.
        Map<String, List<String>> requestMap = new HashMap<String, List<String>>();
        requestMap.put("photo_ids", photoIds);

        appendOwnerParam(uri, "?", owner);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);

        return clientResource.patch(requestMap, ResultPatchPhotoInteractions.class);
    }

    /**
     * 获取图片下载url.
     *
     * @param photoId 图片id
     * @param owner 相册所属者
     * @return ResultGetDownload下载url相关对象
     */
    public static ResultGetDownload getPhotoDownload(String photoId, AlbumOwner owner) throws ResourceException {

        // The photo id replaces the placeholder in the download action path; the response
        // describes the download rather than carrying the image bytes.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/actions/download".replaceAll("_photoId_", String.valueOf(photoId)));
        appendOwnerParam(uri, "?", owner);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);

        return clientResource.get(ResultGetDownload.class);
    }

    /**
     * 上传照片.
     *
     * @param photo 照片对象
     * @param owner 相册所属者
     * @return Photo 照片对象
     */
    public static Photo createPhoto(Photo photo, AlbumOwner owner) throws ResourceException {

        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos");
        CloudalbumApi.appendOwnerParam(uri, "?", owner);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        // Upload requests get a read timeout of 10000 set on the resource before the body is
        // attached.
        clientResource.setReadTimeout(10000);

        // The photo is attached with addField and then sent by the body-less post overload, unlike
        // createAlbum, which passes the bean to post directly.
        clientResource.addField(photo);

        Photo newPhoto = clientResource.post(Photo.class);

        return newPhoto;
    }

    /**
     * 修改照片.
     *
     * @param photo 照片对象
     * @param owner 相册所属者
     * @return Photo 照片对象
     */
    public static Photo updatePhoto(Photo photo, AlbumOwner owner) throws ResourceException {
        // The path id is taken from photo.getPhotoId(), and the same photo bean is the PATCH body.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos/_photoId_"
                .replaceAll("_photoId_", String.valueOf(photo.getPhotoId())));
        CloudalbumApi.appendOwnerParam(uri, "?", owner);
        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        return clientResource.patch(photo, Photo.class);
    }

    /**
     * 获取照片点赞信息列表.
     *
     * @param photoId 照片id
     * @param offset 偏移量
     * @param limit 记录条数
     * @param owner 相册所属者
     * @return ResultGetPraise 获取照片点赞信息结果对象
     */
    public static ResultGetPraise listPhotoLikes(String photoId, int offset, int limit, AlbumOwner owner)
            throws ResourceException {

        // The photo id passes through NetworkUtils.toSafeString before it replaces the
        // placeholder; the like, comment and comment-delete paths all do the same.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/likes".replaceAll("_photoId_", NetworkUtils.toSafeString((Object) photoId)));
        String firstSeperator = "?";

        if (CloudalbumApi.appendOwnerParam(uri, firstSeperator, owner)) {
            firstSeperator = "&";
        }

        // Paging parameters follow the optional owner filter and are always present.
        uri.append(firstSeperator + "$offset=").append(offset);
        uri.append("&$limit=").append(limit);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        return clientResource.get(ResultGetPraise.class);
    }

    /**
     * 添加照片点赞信息.
     *
     * @param photoId 照片id
     * @param photoAction 照片点赞对象
     * @param owner 相册所属者
     */
    public static void addPhotoLike(String photoId, PraiseAction photoAction, AlbumOwner owner)
            throws ResourceException {

        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/likes".replaceAll("_photoId_", NetworkUtils.toSafeString((Object) photoId)));
        appendOwnerParam(uri, "?", owner);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        // Posts the like action; the PraiseAction returned by post is not used.
        clientResource.post(photoAction, PraiseAction.class);
    }

    /**
     * 获取评论列表.
     *
     * @param photoId 照片id
     * @param offset 偏移量
     * @param limit 记录条数
     * @param owner 相册所属者
     * @return ResultGetComments 获取评论信息结果对象
     */
    public static ResultGetComments listPhotoComments(String photoId, int offset, int limit, AlbumOwner owner)
            throws ResourceException {

        // Same URL pattern as listPhotoLikes but on the comments sub-resource.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/comments".replaceAll("_photoId_", NetworkUtils.toSafeString((Object) photoId)));
        String firstSeperator = "?";

        if (CloudalbumApi.appendOwnerParam(uri, firstSeperator, owner)) {
            firstSeperator = "&";
        }

        uri.append(firstSeperator + "$offset=").append(offset);
        uri.append("&$limit=").append(limit);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        return clientResource.get(ResultGetComments.class);
    }

    /**
     * 创建评论信息.
     *
     * @param photoId 照片id
     * @param comment 评论对象
     * @param owner 相册所属者
     * @return Comment 评论对象
     */
    public static Comment createPhotoComment(String photoId, Comment comment, AlbumOwner owner)
            throws ResourceException {

        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/comments".replaceAll("_photoId_", NetworkUtils.toSafeString((Object) photoId)));
        appendOwnerParam(uri, "?", owner);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        // Comment creation uses the same 10000 read timeout and addField-then-post sequence as
        // createPhoto.
        clientResource.setReadTimeout(10000);

        clientResource.addField(comment);

        return clientResource.post(Comment.class);
    }

    /**
     * 删除某条评论.
     *
     * @param photoId 照片id
     * @param commentId 评论id
     * @param owner 相册所属者
     */
    public static void deletePhotoComment(String photoId, String commentId, AlbumOwner owner)
            throws ResourceException {

        // Both placeholders are substituted in turn, first the photo id and then the comment id,
        // to build the path of the single comment.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/comments/_commentId_"
                        .replaceAll("_photoId_", NetworkUtils.toSafeString((Object) photoId))
                        .replaceAll("_commentId_", NetworkUtils.toSafeString((Object) commentId)));
        appendOwnerParam(uri, "?", owner);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        clientResource.delete();
    }

    /**
     * 查询自拍任务状态.
     *
     * @return ResultGetTaskStatus 自拍任务状态结果对象
     */
    public static ResultGetTaskStatus getSelfieTaskStatus() throws ResourceException {

        // No owner or query parameters: the task status is requested for the caller that the auth
        // helper represents.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/tasks/selfie");

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        return clientResource.get(ResultGetTaskStatus.class);
    }

    /**
     * 获取时间轴信息.
     *
     * @param offsetId 偏移Id
     * @param limit 记录条数
     * @param ext 扩展类型
     * @param owner 相册所属者
     * @return ResultGetTimeLine 时间轴信息结果对象
     */
    public static ResultGetTimeLine listTimeline(String offsetId, String limit, String ext, AlbumOwner owner)
            throws ResourceException {

        // Timeline paging uses a cursor id instead of a numeric offset, and the limit arrives as a
        // string.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/timeline");
        String firstSeperator = "?";

        if (CloudalbumApi.appendOwnerParam(uri, firstSeperator, owner)) {
            firstSeperator = "&";
        }

        // Each timeline parameter is added only when non-empty, so an empty offsetId requests the
        // timeline from its start.
        if (!TextUtils.isEmpty(offsetId)) {
            uri.append(firstSeperator + "offset_id=" + offsetId);
            firstSeperator = "&";
        }

        // An empty limit string leaves $limit out entirely, leaving the page size to the server.
        if (!TextUtils.isEmpty(limit)) {
            uri.append(firstSeperator + "$limit=" + limit);
            firstSeperator = "&";
        }

        if (!TextUtils.isEmpty(ext)) {
            // ext is the last parameter, so the separator is not updated after it.
            uri.append(firstSeperator + "ext=" + ext);
        }

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        return clientResource.get(ResultGetTimeLine.class);
    }

    /**
     * 生成用户头像地址url.
     *
     * @param owner 相册所属者
     * @param size 图像尺寸
     * @return String 头像地址
     */
    public String getPortrayUrl(AlbumOwner owner, ImageSize size) {
        // Builds a URL string only and sends no request. The owner part of the path stays empty
        // unless the owner has a non-empty URI and a user or group type.
        String ownerUri = "";

        if (owner != null && !TextUtils.isEmpty(owner.getUri())) {
            switch (owner.getType()) {
                case "OWNER_TYPE_USER":
                    ownerUri = owner.getUri();
                    break;
                case "OWNER_TYPE_GROUP":
                    // Group owners are written as "g=G:" plus the URI inside the path segment,
                    // while user owners use the bare URI; for example, group "77" gives
                    // "/users/g=G:77/actions/portray".
                    ownerUri = "g=G:" + owner.getUri();
                    break;
                default:
                    break;
            }
        }

        // The owner value replaces the "_uri_" placeholder in the portrait action path.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/users/_uri_/actions/portray".replaceAll("_uri_", ownerUri));

        // The constant with ordinal 0 and a null size both add no size parameter; any later
        // constant adds "?size=" with its type string.
        if (size != null && size.ordinal() > 0) {
            uri.append("?size=");
            uri.append(size.getTypeString());
        }

        return uri.toString();
    }

    /**
     * 获取头像信息.
     *
     * @param owner 相册所属者
     * @return PhotoExt 照片扩展对象
     */
    public static PhotoExt getPortraitInfo(AlbumOwner owner) throws ResourceException {

        // Reads the owner's portrait information with a GET; the response is deserialized as
        // PhotoExt.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/portraits");
        appendOwnerParam(uri, "?", owner);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);

        return clientResource.get(PhotoExt.class);
    }

    /**
     * 添加头像.
     *
     * @param portrait 照片扩展对象
     * @return Portrait 照片扩展对象
     */
    public static Portrait createPortrait(Portrait portrait) throws ResourceException {

        // Unlike most calls, no owner parameter is added; the portrait bean is posted as-is to the
        // portraits collection.
        String uri = CloudalbumConfig.INSTANCE.getBaseUrl() + "/portraits";

        ClientResource clientResource = new ClientResource(uri);
        ResourceAuthHelper.applyAuth(clientResource);

        return clientResource.post(portrait, Portrait.class);
    }

    /**
     * Appends the owner filter as "u=" followed by the URI (users), "u=O:" plus the URI
     * (organizations) or "u=G:" plus the URI (groups), preceded by the given separator. For
     * example, group "123" with "?" appends "?u=G:123".
     */
    private static boolean appendOwnerParam(StringBuffer uriBuffer, String firstSepartor, AlbumOwner owner) {
        // A null buffer, null owner or empty owner URI writes nothing and returns false, so
        // callers keep using "?" for their next parameter.
        if (uriBuffer == null || owner == null || TextUtils.isEmpty(owner.getUri())) {
            return false;
        }

        // Stays true only for the three known owner types; any other type writes nothing and
        // returns false.
        boolean isAppend = true;
        // Switching on the type string requires it to be non-null whenever the URI is non-empty,
        // because a switch on a null String throws NullPointerException.
        switch (owner.getType()) {
            case "OWNER_TYPE_USER":
                // An empty separator lets a caller append the owner parameter with no leading "?"
                // or "&".
                if (!TextUtils.isEmpty(firstSepartor)) {
                    uriBuffer.append(firstSepartor);
                }
                uriBuffer.append("u=" + owner.getUri());
                break;

            case "OWNER_TYPE_ORG":
                if (!TextUtils.isEmpty(firstSepartor)) {
                    uriBuffer.append(firstSepartor);
                }
                uriBuffer.append("u=O:" + owner.getUri());
                break;

            case "OWNER_TYPE_GROUP":
                if (!TextUtils.isEmpty(firstSepartor)) {
                    uriBuffer.append(firstSepartor);
                }
                uriBuffer.append("u=G:" + owner.getUri());
                break;

            default:
                isAppend = false;
                break;
        }

        return isAppend;
    }

    /**
     * 获取群组的详细信息.
     *
     * @param groupId
     *            群组Id
     * @return GroupDetail 群详细信息类
     * @throws ResourceException
     *             返回值码非2xx
     */
    public static GroupDetail getGroupDetail(String groupId) throws ResourceException {

        // Uses the group service base URL rather than the album base URL; the group id replaces
        // "_gid_" in the path.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getImGroupUrl()
                + "/groups/_gid_".replaceAll("_gid_", groupId));

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);

        return clientResource.get(GroupDetail.class);
    }

    /**
     * 获取默认尺寸的群头像
     *
     * @param groupId
     *            群ID
     * @return String 群头像地址url
     */
    public static String getGroupAvatarUrl(String groupId) {
        // Delegates with the SIZE_120 constant as the default avatar size.
        return getGroupAvatarUrlBySize(groupId, CsManager.CS_FILE_SIZE.SIZE_120);
    }

    /**
     * 获取指定尺寸的群头像
     *
     * @param groupId
     *            群ID
     * @param size
     *            头像尺寸
     * @return String 群头像地址url
     */
    public static String getGroupAvatarUrlBySize(String groupId, CsManager.CS_FILE_SIZE size) {
        // A null size is passed on as a null size string instead of failing.
        String sizeStr = (null != size) ? size.toString() : null;
        // Builds the path "/<avatar service>/<groupId>/avatar/<groupId>.jpg", with the group id
        // used both as the folder and as the file name.
        String extraParam = String.format("/%s/%s/avatar/%s.jpg",
                CloudalbumConfig.INSTANCE.getGroupAvatarService(), groupId, groupId);
        // CsManager.getRealUrl turns the relative path and size string into the returned address;
        // the other arguments are passed as null.
        return CsManager.getRealUrl(null, extraParam, null, sizeStr, null, null, null);
    }

    /**
     * listGroupMembers
     *
     * @param groupId
     *            群组id
     * @param offset
     *            偏移允许
     * @param limit
     *            限制数目
     * @return 群成员
     * @throws ResourceException
     *             request抛出异常
     */
    public static List<GroupMember> listGroupMembers(long groupId, int offset, int limit)
            throws ResourceException {

        // Member list request against the group service; the numeric group id is rendered into the
        // path.
        String uri = CloudalbumConfig.INSTANCE.getImGroupUrl()
                + "/groups/_gid_/members".replaceAll("_gid_", String.valueOf(groupId));
        // Paging is added only when offset or limit is positive; with both 0 the URL has no query
        // string, and a positive offset with limit 0 still sends "$limit=0".
        if (offset > 0 || limit > 0) {
            uri = uri + "?$offset=" + offset + "&$limit=" + limit;
        }

        ClientResource clientResource = new ClientResource(uri);
        ResourceAuthHelper.applyAuth(clientResource);
        ResultGetGroupMemberList response = clientResource.get(ResultGetGroupMemberList.class);
        List<GroupMember> memberIds = null;
        // A null response body returns null rather than an empty list.
        if (response == null) {
            return memberIds;
        }
        // createIds is given the group id before the list is read, so it runs on the response
        // before its member list is returned.
        response.createIds(groupId);
        memberIds = response.getList();

        return memberIds;
    }

    /**
     * 查询指定用户的试点相册的相册
     *
     * @param owner 试点相册的相册所有者
     * @param pilotAlbumId 当前用户的相册id
     * @return ResultGetPilotAlbumList 试点相册列表结果对象
     */
    public static ResultGetPilotAlbumList listPilotAlbums(AlbumOwner owner, String pilotAlbumId) throws ResourceException {

        // Pilot album lookup; the owner filter and the pilot album id are both optional, and the
        // separator for the id depends on whether the owner was written.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/pilot/albums/present");
        // With an id: an appended owner gives "...present?u=...&pilot_album_id=ID", and without an
        // owner the result is "...present?pilot_album_id=ID".
        if (!TextUtils.isEmpty(pilotAlbumId)) {
            if (appendOwnerParam(uri, "?", owner)) {
                uri.append("&pilot_album_id=");
            } else {
                uri.append("?pilot_album_id=");
            }
            uri.append(pilotAlbumId);
        } else {
            // Without a pilot album id only the owner filter, if any, is added.
            appendOwnerParam(uri, "?", owner);
        }

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);

        return clientResource.get(ResultGetPilotAlbumList.class);
    }

    /**
     * 查询相册分类列表.
     *
     * @param catalogId 分类Id
     * @param offset 偏移量
     * @param limit 记录条数
     * @param owner 相册所属者
     * @return ResultGetCatalogs 相册分类信息结果对象
     */

    public static ResultGetCatalogs listCatalogs(String catalogId, int offset, int limit, AlbumOwner owner)
            throws ResourceException {

        // Catalog list query: optional owner and catalog filters, then offset and limit, which are
        // always present.
        StringBuffer uri = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/catalogs");
        String firstSeperator = "?";

        if (CloudalbumApi.appendOwnerParam(uri, firstSeperator, owner)) {
            firstSeperator = "&";
        }

        if (!TextUtils.isEmpty(catalogId)) {
            uri.append(firstSeperator + "catalog_id=" + catalogId);
            firstSeperator = "&";
        }
        uri.append(firstSeperator + "$offset=").append(offset);
        uri.append("&$limit=").append(limit);

        ClientResource clientResource = new ClientResource(uri.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        return clientResource.get(ResultGetCatalogs.class);
    }

    /**
     * 获得相册版本
     *
     * @param catalogId 相册分类id
     * @param albumId 相册id
     * @param owner 相册拥有者
     * @return AlbumVersions 相册版本对象
     */
    public static AlbumVersions getAlbumVersions(String catalogId, String albumId, AlbumOwner owner) throws ResourceException {
        // Logs the requested catalog and album ids under a fixed tag before the input is checked.
        Log.i("CloudalbumHttpCom", "getAlbumUpdateVersions :: catalogId-->" + catalogId + " , albumId-->" + albumId);
        // Missing catalog id, album id or owner returns null without sending a request.
        if (!TextUtils.isEmpty(catalogId) && !TextUtils.isEmpty(albumId) && null != owner) {
            String uri = CloudalbumConfig.INSTANCE.getBaseUrl() + "/catalogs/_catalog_id_/vers"
                    .replaceAll("_catalog_id_", String.valueOf(catalogId));
            StringBuffer uriBuffer = new StringBuffer(uri);
            CloudalbumApi.appendOwnerParam(uriBuffer, "?", owner);
            ClientResource clientResource = new ClientResource(uriBuffer.toString());
            ResourceAuthHelper.applyAuth(clientResource);
            Map<String, List<Long>> request = new HashMap<String, List<Long>>();
            List<Long> albumIds = new ArrayList<Long>();
            // The album id is trimmed and parsed as a long, so " 42 " becomes 42; a non-numeric id
            // prints the stack trace and returns null before any request is sent.
            try {
                albumIds.add(Long.parseLong(albumId.trim()));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            request.put("album_ids", albumIds);
            // The body is the map {"album_ids": [id]} attached with addField and sent by the
            // body-less POST.
            clientResource.addField((Object) request);
            ResultPostAlbumVersion resultPostAlbumVersion = clientResource.post(ResultPostAlbumVersion.class);
            AlbumVersions albumVersion = null;
            // Only the first version entry is returned; a null result, a null item list or an
            // empty list returns null.
            if (null != resultPostAlbumVersion && null != resultPostAlbumVersion.getItems()
                    && !resultPostAlbumVersion.getItems().isEmpty()) {
                albumVersion  = resultPostAlbumVersion.getItems().get(0);
            }
            return albumVersion;
        }
        return null;
    }

    /**
     * 根据同步的情况查询同步的照片信息
     *
     * @param albumId 相册ID
     * @param version 相册版本号
     * @param limit 一次获取的分页数量
     * @param owner 相册所有者
     * @return ResultGetPhotoBulk
     */
    public static ResultGetPhotoBulk getPhotoBulkPage(String albumId, long version, int limit, AlbumOwner owner) throws ResourceException {
        // Fetches one page of sync records for an album newer than the given version.
        StringBuffer uriBuffer = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/albums/_albumid_/actions/bulk".replaceAll("_albumid_", String.valueOf(albumId)));
        String firstSeperator = "?";
        if (CloudalbumApi.appendOwnerParam(uriBuffer, firstSeperator, owner)) {
            firstSeperator = "&";
        }
        // ver and $limit are always appended after the optional owner filter, with "&" hard-coded
        // before $limit.
        uriBuffer.append(firstSeperator + "ver=" + version);
        uriBuffer.append("&").append("$limit=" + limit);
        ClientResource clientResource = new ClientResource(uriBuffer.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        return clientResource.get(ResultGetPhotoBulk.class);
    }

    /**
     * 分页多次请求，直到完全同步完成
     *
     * @param albumId 相册ID
     * @param version 相册版本号
     * @param limit 一次获取的分页数量
     * @param owner 相册所有者
     * @return List<PhotoBulk>
     */
    public static List<PhotoBulk> listAllPhotoBulks(String albumId, long version, int limit, AlbumOwner owner) throws ResourceException {
        // Pages through sync records until the server reports no further page, collecting all
        // non-null records in arrival order.
        List<PhotoBulk> photoBulks = new ArrayList<PhotoBulk>();
        ResultGetPhotoBulk bulkPageResult = null;
        // Controls the do-while loop; the first page is always requested.
        boolean isPaging = false;
        do {
            bulkPageResult = getPhotoBulkPage(albumId, version, limit, owner);
            if (null != bulkPageResult) {
                if (null != bulkPageResult.getItems() && !bulkPageResult.getItems().isEmpty()) {
                    for (PhotoBulk data : bulkPageResult.getItems()) {
                        if (data != null) {
                            // Raises version to the highest ver seen so far, so the next page
                            // request continues from there. For example, starting at 10 with
                            // records at ver 12 and 15, the next call sends ver=15.
                            if (data.getVer() > version) {
                                version = data.getVer();
                            }
                            // Every non-null record is kept, including any whose ver is not above
                            // the current version.
                            photoBulks.add(data);
                        }
                    }
                }
                // A non-null page sets the flag; a null page ends paging.
                isPaging = bulkPageResult.isHasNext();
            } else {
                // A null page ends the loop, so the records gathered so far are still returned.
                isPaging = false;
            }
        } while (isPaging);
        return photoBulks;
    }

    /**
     * 获得相册最新一版的照片信息
     *
     * @param albumId 相册ID
     * @param version 相册版本号
     * @param owner 相册所有者
     * @return List<PhotoBulk>
     */
    public static List<PhotoBulk> listPhotoBulks(String albumId, long version, AlbumOwner owner) throws ResourceException {
        // Fixes the page size at 50 for the full sync loop.
        return listAllPhotoBulks(albumId, version, 50, owner);
    }

    /**
     * 获得相册占用空间
     *
     * @param albumId 相册ID
     * @param owner 相册所有者
     * @return Capacity
     */
    public static Capacity getAlbumCapacity(String albumId, AlbumOwner owner) throws ResourceException {
        // The album id replaces the placeholder in the capacity action path; the owner is the only
        // query parameter.
        StringBuffer uriBuffer = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/albums/_albumid_/actions/capacity".replaceAll("_albumid_", String.valueOf(albumId)));
        CloudalbumApi.appendOwnerParam(uriBuffer, "?", owner);
        ClientResource clientResource = new ClientResource(uriBuffer.toString());
        ResourceAuthHelper.applyAuth(clientResource);
        // Returns the album's storage usage deserialized as a Capacity bean.
        return clientResource.get(Capacity.class);
    }

}
