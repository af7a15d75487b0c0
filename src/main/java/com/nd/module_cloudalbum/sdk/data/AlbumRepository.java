/*
 * Static wrappers around the CloudalbumApi singleton that handle albums, album and photo
 * interaction info, batch photo deletion, download links, timelines and pilot albums. Methods that
 * call the server get CloudalbumApi.getInstance() on each call, except listPilotAlbums, which uses
 * a static API method. The class keeps no state of its own, so its methods can be called in any
 * order. Open-ended listings loop over fixed-size pages until a short page arrives, and id lists
 * are split into batches of MAX_FAVOR_INFO_ORDER per request. appendTimeLine groups the photos of
 * a timeline response into per-day entries on a caller-owned TimeLineItems, and loadTimeLine
 * passes it one server response.
 */
package com.nd.module_cloudalbum.sdk.data;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.model.ResultGetAlbums;
import com.nd.module_cloudalbum.sdk.model.ResultGetPilotAlbumList;
import com.nd.module_cloudalbum.sdk.model.ResultGetTimeLine;
import com.nd.module_cloudalbum.sdk.model.ResultPatchAlbumInteractions;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册数据访问
 */
public class AlbumRepository {
    /**
     * Page size for album listing; a page that returns fewer albums than this ends the loop in
     * listAllAlbums and listAllAlbumsFiltered.
     */
    private static final int MAX_ALBUM_ORDER = 100;
    /**
     * Number of ids sent per request when fetching album or photo interactions and when deleting
     * photos in batches.
     */
    private static final int MAX_FAVOR_INFO_ORDER = 50;

    /*------------- 相册操作 ----------------*/

    /**
     * 列举所有相册
     *
     * @param catalogId 相册所属的目录id
     * @return 相册列表
     * @throws ResourceException
     */
    public static List<Album> listAllAlbums(String catalogId, AlbumOwner owner) throws ResourceException {
        int offset = 0;
        List<Album> albumList = new ArrayList<>();
        List<Album> adding;
        // Requests pages of MAX_ALBUM_ORDER until one comes back short. With 230 albums the pages
        // hold 100, 100 and 30; with exactly 200, a third, empty page is fetched before the loop
        // stops. A failing page throws, and nothing gathered so far is returned.
        do {
            adding = getAlbumPage(catalogId, null, offset, MAX_ALBUM_ORDER, owner);
            albumList.addAll(adding);
            offset += MAX_ALBUM_ORDER;
        } while (adding.size() >= MAX_ALBUM_ORDER);
        return albumList;
    }

    /**
     * 列举所有相册
     *
     * @param catalogId 相册所属的目录id
     * @return 相册列表
     * @throws ResourceException
     */
    public static List<Album> listAllAlbumsFiltered(String catalogId, String filter, AlbumOwner owner) throws ResourceException {
        int offset = 0;
        List<Album> albumList = new ArrayList<>();
        List<Album> adding;
        // Same paging as listAllAlbums, except that filter is passed to getAlbumPage as its
        // categoryId argument.
        do {
            adding = getAlbumPage(catalogId, filter, offset, MAX_ALBUM_ORDER, owner);
            albumList.addAll(adding);
            offset += MAX_ALBUM_ORDER;
        } while (adding.size() >= MAX_ALBUM_ORDER);
        return albumList;
    }

    /**
     * 查询指定目录下的相册列表
     *
     * @param catalogId 相册所属的目录id
     * @param skip      查询结果的偏移量
     * @param max       查询结果的最大数
     * @return 相册列表
     * @throws ResourceException
     */
    public static List<Album> getAlbumPage(String catalogId, String categoryId, int skip, int max, AlbumOwner owner) throws ResourceException {
        CloudalbumApi api = CloudalbumApi.getInstance();
        // Returns the response's item list as is; nothing here handles a null or empty list.
        ResultGetAlbums resultGetAlbums = api.listAlbumsByCategory(catalogId, categoryId, skip, max, owner);
        return resultGetAlbums.getItems();
    }

    /**
     * 获取相册第一页首个相册
     *
     * @param keywords 搜索关键字
     * @return 首个相册
     * @throws ResourceException
     */
    public static Album getFirstAlbum(String keywords, AlbumOwner owner) throws ResourceException {
        CloudalbumApi api = CloudalbumApi.getInstance();
        // Catalog and category are passed as null, so the search is narrowed only by keywords and
        // owner.
        ResultGetAlbums resultGetAlbum = api.searchAlbums(keywords, null, null, owner);
        // Only the first item of the first result page is used; a missing or empty item list
        // yields null rather than an exception.
        if (resultGetAlbum.getItems() == null
                || resultGetAlbum.getItems().isEmpty()) {
            return null;
        }
        return resultGetAlbum.getItems().get(0);
    }

    /**
     * 获取相册第一页首个相册
     *
     * @param keywords 搜索关键字
     * @return 首个相册
     * @throws ResourceException
     */
    public static Album getFirstAlbumFiltered(String keywords, String catalogId, String categoryId, AlbumOwner owner) throws ResourceException {
        CloudalbumApi api = CloudalbumApi.getInstance();
        ResultGetAlbums resultGetAlbum = api.searchAlbums(keywords, catalogId, categoryId, owner);
        if (resultGetAlbum.getItems() == null
                || resultGetAlbum.getItems().isEmpty()) {
            return null;
        }
        return resultGetAlbum.getItems().get(0);
    }

    /**
     * 按范围获取相册列表
     *
     * @param skip 获取相册时忽略的相册数
     * @param max  获取相册的最大相册数
     * @return 相册列表
     */
    public static List<Album> getAlbumRange(int skip, int max, AlbumOwner owner) throws ResourceException {
        CloudalbumApi api = CloudalbumApi.getInstance();
        ResultGetAlbums resultGetAlbums = api.listMemberAlbums(skip, max, owner);
        return resultGetAlbums.getItems();
    }

    /**
     * 创建相册
     */
    public static Album createAlbum(String title, int category, AlbumOwner owner) throws ResourceException {
        // Only title and category are set before sending; the album returned by the server is what
        // the caller receives.
        Album album = new Album();
        album.setTitle(title);
        album.setCategory(category);
        CloudalbumApi api = CloudalbumApi.getInstance();
        return api.createAlbum(album, owner);
    }

    /**
     * 创建系统相册
     *
     * @param title 相册标题
     * @param pilotAlbumId 系统里面的分类id
     * @param category 相册类别
     * @throws ResourceException
     */
    public static Album createPilotAlbum(String title, String pilotAlbumId, int category, AlbumOwner owner) throws ResourceException {
        Album album = new Album();
        album.setTitle(title);
        album.setPilotAlbumId(pilotAlbumId);
        album.setCategory(category);
        // Unlike createAlbum, this stamps the album with the current user id, which UserContext
        // reads from the account manager at call time.
        album.setUserId(String.valueOf(UserContext.getCurrentUserId()));
        CloudalbumApi api = CloudalbumApi.getInstance();
        return api.createAlbum(album, owner);
    }

    /**
     * 删除相册
     *
     * @param albumId 相册id
     * @return 是否删除成功
     * @throws ResourceException
     */
    public static boolean deleteAlbum(String albumId, AlbumOwner owner) throws ResourceException {
        CloudalbumApi api = CloudalbumApi.getInstance();
        // A failure surfaces as ResourceException, so true only means the call did not throw.
        api.deleteAlbum(albumId, owner);
        return true;
    }

    /**
     * 获取相册相关赞信息
     * @param albumIds 相册Id列表
     * @param owner 相册所属的Owner
     * @return 相册相关的赞信息
     * @throws ResourceException
     */
    public static List<AlbumInteraction> getAlbumInteractions(List<String> albumIds, AlbumOwner owner) throws ResourceException {
        List<AlbumInteraction> albumInteractions = new ArrayList<>();
        albumInteractions.clear();

        //每批处理50个
        List<String> adding = new ArrayList<>();
        // Walks albumIds in steps of MAX_FAVOR_INFO_ORDER. Each pass recopies the whole list and
        // takes a subList view of the current window. With 120 ids the requests carry ids 0-49,
        // 50-99 and 100-119, and each response's items are appended in that order.
        int index = 0;
        do {
            adding.clear();
            adding.addAll(albumIds);
            adding = adding.subList(index,//集合分片
                    index + MAX_FAVOR_INFO_ORDER > albumIds.size() ? albumIds.size() : index + MAX_FAVOR_INFO_ORDER);
            CloudalbumApi api = CloudalbumApi.getInstance();
            ResultPatchAlbumInteractions resultPatchAlbumInteractions = api.patchAlbumInteractions(adding, owner);
            albumInteractions.addAll(resultPatchAlbumInteractions.getItems());
            index += MAX_FAVOR_INFO_ORDER;// 前进指针
        } while (index < albumIds.size());
        return albumInteractions;
    }

    /**
     * 一次请求获取一批相册的相关赞信息
     * @param albumIds 相册ID列表
     * @param owner 相册所属的Owner
     * @return 相册的相关赞信息
     * @throws ResourceException
     */
    public static List<AlbumInteraction> getAlbumInteractionsPage(List<String> albumIds, AlbumOwner owner) throws ResourceException {
        // Sends all albumIds in one request with no batching, unlike getAlbumInteractions.
        CloudalbumApi cloudalbumApi = CloudalbumApi.getInstance();
        ResultPatchAlbumInteractions resultPatchAlbumInteractions = cloudalbumApi.patchAlbumInteractions(albumIds, owner);
        return resultPatchAlbumInteractions.getItems();
    }

    /**
     * 获取相册的交互行为 单条
     * @param albumId 相册Id
     * @param owner 相册所属的owner
     * @return 相册的交互行为
     * @throws ResourceException
     */
    public static AlbumInteraction patchAlbumInteraction (String albumId, AlbumOwner owner) throws ResourceException {
        CloudalbumApi cloudalbumApi = CloudalbumApi.getInstance();
        ResultPatchAlbumInteractions resultPatchAlbumInteractions = cloudalbumApi.patchAlbumInteraction(albumId, owner);
        // A null response, null items or an empty list all give null; otherwise only the first
        // interaction is returned.
        if (resultPatchAlbumInteractions != null && resultPatchAlbumInteractions.getItems() != null && !resultPatchAlbumInteractions.getItems().isEmpty()) {
            return resultPatchAlbumInteractions.getItems().get(0);
        } else {
            return null;
        }
    }

    /**
     * 更新相册属性
     *
     * @param orignalAlbum 原相册对象
     * @param albumName 新的相册名称
     * @param cover 新的封面
     * @return 更新后的相册对象
     * @throws ResourceException
     */
    public static Album updateAlbum(Album orignalAlbum, String albumName, Image cover, AlbumOwner owner) throws ResourceException {
        // Builds a fresh album instead of sending the original. It carries over create time, album
        // id, template album id and user id when they are non-null, plus the category; other
        // fields of the original are not sent.
        Album album2Update = new Album();
        if (orignalAlbum.getCreateTime() != null) {
            album2Update.setCreateTime(orignalAlbum.getCreateTime());
        }
        if (orignalAlbum.getAlbumId() != null) {
            album2Update.setAlbumId(orignalAlbum.getAlbumId());
        }
        if (orignalAlbum.getTemplateAlbumId() != null) {
            album2Update.setTemplateAlbumId(orignalAlbum.getTemplateAlbumId());
        }
        if (orignalAlbum.getUserId() != null) {
            album2Update.setUserId(orignalAlbum.getUserId());
        }
        album2Update.setCategory(orignalAlbum.getCategory());
        // Cover and title are set only when given; a null cover or an empty name leaves that field
        // unset in the update.
        if (cover != null) {
            album2Update.setImage(cover);
        }
        if (!TextUtils.isEmpty(albumName)) {
            album2Update.setTitle(albumName);
        }
        CloudalbumApi api = CloudalbumApi.getInstance();
        return api.updateAlbum(album2Update, owner);
    }

    /**
     * @param photoIds 相片id列表
     * @return 是否成功
     * @throws ResourceException
     */
    //批量删除相片
    public static boolean removeAlbumInteractions(List<String> photoIds, AlbumOwner owner) throws ResourceException {
        boolean result = false;

        // Null or empty input makes no request and returns false; true is returned once every
        // batch has completed without throwing.
        if (photoIds != null && photoIds.size() > 0) {
            int startIndex = 0;
            int endIndex = MAX_FAVOR_INFO_ORDER;
            List<String> subList = new ArrayList<>();

            do {
                // Each pass deletes the window from startIndex up to endIndex, clamped to the list
                // size, then moves both bounds forward by MAX_FAVOR_INFO_ORDER; 120 ids give
                // batches of 50, 50 and 20.
                subList.clear();
                subList.addAll(photoIds);
                subList = subList.subList(startIndex,//集合分片
                        endIndex > photoIds.size() ? photoIds.size() : endIndex);
                CloudalbumApi api = CloudalbumApi.getInstance();
                api.deletePhotos(subList, owner);
                startIndex = endIndex;
                endIndex = startIndex + MAX_FAVOR_INFO_ORDER;
            } while (startIndex < photoIds.size());
            result = true;
        }
        return result;
    }

    /**
     * Fetches photo interactions in windows of MAX_FAVOR_INFO_ORDER ids, the same way
     * getAlbumInteractions does for albums, and joins the response items in request order.
     */
    public static List<PhotoInteraction> listPhotoInteractions(List<String> photoIds, AlbumOwner owner) throws ResourceException {
        List<PhotoInteraction> photoInteractions = new ArrayList<>();
        photoInteractions.clear();

        //每批处理50个
        List<String> adding = new ArrayList<>();
        int index = 0;
        do {
            adding.clear();
            adding.addAll(photoIds);
            adding = adding.subList(index,//集合分片
                    index + MAX_FAVOR_INFO_ORDER > photoIds.size() ? photoIds.size() : index + MAX_FAVOR_INFO_ORDER);
            CloudalbumApi api = CloudalbumApi.getInstance();
            photoInteractions.addAll(api.patchPhotoInteractions(adding, owner).getItems());
            index += MAX_FAVOR_INFO_ORDER;// 前进指针
        } while (index < photoIds.size());
        return photoInteractions;
    }

    /**
     * 获取图片下载的地址
     */
    public static String getDownloadUrl(String photoId, AlbumOwner owner) throws ResourceException {
        CloudalbumApi api = CloudalbumApi.getInstance();
        // Returns only the download field of the API response for the photo.
        return api.getPhotoDownload(photoId, owner).getDownload();
    }

    public static TimeLineItems loadTimeLine(TimeLineItems timeLine, String albumId, String albumType, AlbumOwner owner) throws ResourceException {
        CloudalbumApi api = CloudalbumApi.getInstance();
        // Loads the timeline in a single request and merges it through appendTimeLine; the result
        // is a new object when timeLine was null and the response had items.
        ResultGetTimeLine resultGetTimeLine = api.listTimeline(albumId, albumType, "true", owner);
        timeLine = appendTimeLine(timeLine, resultGetTimeLine);

        return timeLine;
    }

    public static TimeLineItems appendTimeLine(TimeLineItems timeLine, ResultGetTimeLine line) {
        // A null response, or one with no items, leaves timeLine untouched and returns it as
        // passed, which may be null.
        if (line == null || line.getItems() == null || line.getItems().size() < 1) {
            // DO NOTHING
            return timeLine;
        } else {
            // When the timeline is null and data has arrived, a new one with an empty item list is
            // created so the appends below have a target.
            if (timeLine == null) {
                timeLine = new TimeLineItems();
                timeLine.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
            }

            if (timeLine.getTotal() == 0) {
                // curTotal adds up the number of photos received across calls, while total is
                // overwritten with the total from the latest response.
                timeLine.setCurTotal(timeLine.getCurTotal() + line.getItems().size());
            } else {
                timeLine.setCurTotal(timeLine.getCurTotal() + line.getItems().size());
            }

            timeLine.setTotal(line.getTotal());

            // This placeholder cannot match a photo's day, so on an empty timeline the first photo
            // opens a new group. Otherwise grouping continues from the date of the last existing
            // entry, so a day split across two responses stays in one group.
            String lastDate = "yyyy-MM-dd";
            if (timeLine.getItems().size() > 0) {
                TimeLineItems.TimeLineItem timeLineItem = timeLine.getItems().get(timeLine.getItems().size() - 1);
                lastDate = timeLineItem.getDate();
            }

            for (PhotoExt photoExt : line.getItems()) {
                Photo photo = photoExt.getPhoto();
                // Photos with no create time, or whose time formats to an empty string, are
                // skipped and appear in no group.
                if (TextUtils.isEmpty(photo.getCreateTime())) {
                    continue;
                }
                String time = NetworkUtils.formatDate(photo.getCreateTime(), DateUtil.NOW_TIME_MIN);
                if (TextUtils.isEmpty(time)) {
                    continue;
                }
                // The first ten characters of the formatted time serve as the day key.
                String d = time.substring(0, 10);

                // Only consecutive photos of the same day are merged: days A, A, B, A give three
                // groups, A with two photos, then B, then A again with one.
                if (d.equals(lastDate)) {
                    timeLine.getItems().get(timeLine.getItems().size() - 1).getPhotos().add(photoExt);
                } else {
                    lastDate = time.substring(0, 10);

                    TimeLineItems.TimeLineItem tlItems = new TimeLineItems.TimeLineItem();
                    ArrayList<PhotoExt> photos = new ArrayList<>();
                    photos.add(photoExt);
                    tlItems.setDate(lastDate);
                    tlItems.setPhotos(photos);
                    timeLine.getItems().add(tlItems);
                }
            }
            return timeLine;
        }
    }

	/* ------------- 系统相册操作 ------------- */

    /**
     * 获取系统相册列表
     * @param userId 用户id
     * @return 系统相册列表
     * @throws ResourceException
     */
    public static ArrayList<PilotAlbumExt> listPilotAlbums(AlbumOwner owner, String userId) throws ResourceException {
        ResultGetPilotAlbumList resultGetPilotAlbumList = CloudalbumApi.listPilotAlbums(owner, userId);
        // A null response gives null, not an empty list.
        return resultGetPilotAlbumList == null ? null : resultGetPilotAlbumList.getItems();
    }
}
