/*
 * Loads pilot albums for an album list view and reconciles the server's copy with the records
 * stored on the device. loadPilotAlbums runs PilotAlbumFetcher on the IO scheduler, and the
 * fetcher calls syncPilotAlbums. That method first adds pilot albums known only from selected
 * normal albums. It then merges the server map with the stored records while assigning status
 * codes, writes the merged list back through the DAO, and returns the stored list in sorted order.
 * Status -1 marks waiting records and 4 marks no update, while other values come from comparing
 * update times and selection changes.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbum;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.sdk.dao.PilotAlbumExtDao;
import com.nd.module_cloudalbum.sdk.dao.PilotAlbumRemover;
import com.nd.module_cloudalbum.ui.album.AlbumListCallbacks;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.util.RxUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PilotAlbumPresenter implements AlbumListCallbacks
{
    /**
     * Package-private so PilotAlbumSubscriber can reach the view.
     */
    AlbumListCallbacks.AlbumListCallback view;
    private CompositeSubscription subscriptions;

    public PilotAlbumPresenter(AlbumListCallbacks.AlbumListCallback view)
    {
        this.view = view;

        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
    }

    public void loadPilotAlbums(AlbumOwner owner, String userId, ArrayList<Album> selectedAlbums)
    {
        view.showLoading(R.string.cloudalbum_loading);

        // The fetcher calls back into syncPilotAlbums on the IO thread, so that method and its
        // helpers, including the database access, run off the main thread.
        Subscription subscription = Observable.create(new PilotAlbumFetcher(this, owner, userId,
                selectedAlbums))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PilotAlbumSubscriber(this));

        subscriptions.add(subscription);
    }


    @Override
    public void unsubscribe()
    {
        RxUtils.unsubscribeIfNotNull(subscriptions);
    }


    /**
     * 同步，并且获取试点相册
     * 
     * @param owner 设备所属者
     * @param map 服务器端的试点相册，而且试点相册id为key
     */
    @Nullable
    ArrayList<PilotAlbumExt> syncPilotAlbums(AlbumOwner owner, ArrayList<Album> selectedAlbums,
            LinkedHashMap<String, PilotAlbumExt> map) throws ParseException
    {
        // 合并后的试点相册集合
        ArrayList<PilotAlbumExt> serverSyncList = null;
        // 如果selectedAlbums集合中的普通相册有试点相册id，并且在map集合找不到,则添加进map集合
        LinkedHashMap<String, PilotAlbumExt> editMap = addMissingPilotAlbums(selectedAlbums, map);

        // 根据服务器端和在客户端本地的试点相册集合，生成最终的试点相册集合
        serverSyncList = mergeLocalPilotAlbums(owner, editMap, selectedAlbums);

        // 最终的试点相册集合，全部刷新到本地
        PilotAlbumExtDao.flushAllPilotAlbums(AppFactory.instance().getApplicationContext(),
                serverSyncList, owner, UserContext.getCachedUserId());

        // The caller receives the sorted records read back from local storage after the flush,
        // rather than the merged list built above.
        ArrayList<PilotAlbumExt> sortitems = PilotAlbumExtDao.getSortedPilotAlbumExts(AppFactory
                .instance()
                .getApplicationContext(), owner, UserContext.getCachedUserId());

        return sortitems;
    }

    /**
     * 如果selectedAlbums集合中的普通相册有试点相册id，并且在map集合找不到,则添加进map集合
     */
    private LinkedHashMap<String, PilotAlbumExt> addMissingPilotAlbums(ArrayList<Album> selectedAlbums,
            LinkedHashMap<String, PilotAlbumExt> map)
    {
        // A null selection leaves the map unchanged. A pilot album id that is empty or "0" counts
        // as none. Entries are added to the passed map in place, so the returned map is that same
        // object.
        if (selectedAlbums != null) {
            // 对于普通相册列表中带有试点相册id的普通相册,补充相册没有的试点相册
            for (Album album : selectedAlbums) {
                // 有试点相册id
                if (!TextUtils.isEmpty(album.getPilotAlbumId()) &&
                        !"0".equals(album.getPilotAlbumId())) {
                    // 更新在map集合中，试点相册对应的普通相册id
                    if (map.containsKey(album.getPilotAlbumId())) {
                        // An existing server entry only gets linked to this normal album; its
                        // status and other fields are kept.
                        map.get(album.getPilotAlbumId()).setNormalAlbumId(album.getAlbumId());
                    }
                    // 不存在对应的试点相册
                    else {
                        // For a pilot album id the server did not return, a placeholder is built
                        // from the normal album. Its create time serves as both create and
                        // last-update time, the title is copied, and the org id becomes "u:" plus
                        // the album's user id, e.g. "u:1001" for user 1001.
                        PilotAlbumExt ext = new PilotAlbumExt();
                        ext.setBanners(null);
                        ext.setLastUpdateAt(album.getCreateTime());
                        // 无更新
                        ext.setStatus(4);
                        // 关联的普通相册id
                        ext.setNormalAlbumId(album.getAlbumId());

                        PilotAlbum pilotAlbum = new PilotAlbum();
                        pilotAlbum.setCreateTime(album.getCreateTime());
                        pilotAlbum.setTitle(album.getTitle());
                        pilotAlbum.setOrgId("u:" + album.getUserId());
                        pilotAlbum.setPilotAlbumId(album.getPilotAlbumId());
                        ext.setPilotAlbum(pilotAlbum);

                        // If two selected albums share a pilot album id, the second finds this
                        // placeholder and only relinks it to its own album id.
                        map.put(album.getPilotAlbumId(), ext);
                    }
                }
            }
        }

        return map;
    }

    /**
     * 根据服务器端和客户端本地的试点相册集合，生成最终的试点相册集合
     * 
     * @param map 服务器端的试点相册，而且试点相册id为key
     */
    private ArrayList<PilotAlbumExt> mergeLocalPilotAlbums(AlbumOwner owner,
            LinkedHashMap<String, PilotAlbumExt> map, ArrayList<Album> selectedAlbums)
            throws ParseException
    {
        // With no stored records, every server entry just has its status recomputed by
        // updateStatuses. Otherwise each stored record is matched against the map and matched keys
        // are removed. The server entries left over then get updateStatuses and are appended after
        // the stored-order entries.
        ArrayList<PilotAlbumExt> list;
        // 从本地获取全部的试点相册
        ArrayList<PilotAlbumExt> dbItems = PilotAlbumExtDao.getAllPilotAlbumExts(
                AppFactory.instance().getApplicationContext(), owner, UserContext
                        .getCachedUserId());

        // 本地并没有试点相册
        if ((dbItems == null) || (dbItems.size() <= 0)) {
            // 更新全部试点相册状态
            list = new ArrayList<PilotAlbumExt>(updateStatuses(map.values()));
        }
        // 本地有试点相册
        else {
            list = new ArrayList<PilotAlbumExt>();

            for (PilotAlbumExt item : dbItems) {
                String albumId = item.getPilotAlbum().getPilotAlbumId();

                // 服务器端没有这个
                if (!map.containsKey(albumId)) {
                    // Banners are cleared on each stored record the server no longer has, whether
                    // it is then kept or dropped.
                    item.setBanners(null);
                    // 等待中的试点相册
                    if (-1 == item.getStatus()) {
                        // A waiting (-1) record is kept unchanged and its stored row is not
                        // deleted.
                        list.add(item);
                    } else {
                        // 找到对应的普通相册
                        PilotAlbumExt pilotAlbumEntity = matchNormalAlbum(selectedAlbums, item);
                        // Otherwise the record stays in the result only if a selected normal album
                        // still points at it, and then it is marked 4. Either way its stored row
                        // is deleted here, and only the list returned from this method is flushed
                        // back later.
                        if (pilotAlbumEntity != null) {
                            pilotAlbumEntity.setStatus(4);
                            list.add(pilotAlbumEntity);
                        }
                        // 删除本地试点相册
                        PilotAlbumRemover.deletePilotAlbum(AppFactory.instance().getApplicationContext(), albumId, owner, UserContext.getCachedUserId());
                    }
                }
                // 服务器端有这个试点相册
                else {
                    // 本地为等待中的试点相册
                    if (-1 == item.getStatus()) {
                        // The server time is normalized before parsing, while the stored time is
                        // parsed as stored. A ParseException from either aborts the whole sync and
                        // reaches the subscriber through onError.
                        long curAlbumUpdateTime = NetworkUtils.parseTime(NetworkUtils.normalizeTime(map.get(albumId)
                                .getLastUpdateAt()));

                        long oldAlbumUpdateTime = NetworkUtils.parseTime(item.getLastUpdateAt());

                        // 谁的更新时间晚，就使用那个相册
                        if (curAlbumUpdateTime > oldAlbumUpdateTime) {
                            // Equal times keep the local waiting record, since only a strictly
                            // later server time wins.
                            list.add(map.get(albumId));
                        } else {
                            // 本地维护的等待上传的试点相册数据
                            list.add(item);
                        }
                    }
                    // 本地不为等待中试点相册
                    else {
                        // 计算新的状态
                        int newStatus = computePilotStatus(item, map.get(albumId));
                        // 更新试点相册状态
                        map.get(albumId).setStatus(newStatus);
                        // The server object, carrying the recomputed status, replaces the stored
                        // record in the result.
                        list.add(map.get(albumId));
                    }

                    // 移除集合中已经被对比的试点相册
                    map.remove(albumId);
                }
            }
            // Removing matched keys in the loop keeps stored albums from being added a second time
            // here.
            list.addAll(updateStatuses(map.values()));
        }

        return list;
    }

    /**
     * 找到对应的普通相册
     */
    private PilotAlbumExt matchNormalAlbum(ArrayList<Album> selectedAlbums, PilotAlbumExt item)
    {
        // Returns the stored item itself, relinked to the first selected album with the same pilot
        // album id. Returns null when there is no match or the selection is null or empty.
        if (selectedAlbums != null && selectedAlbums.size() > 0) {
            for (Album selectedAlbum : selectedAlbums) {
                if (TextUtils.equals(selectedAlbum.getPilotAlbumId(),
                        item.getPilotAlbum().getPilotAlbumId())) {
                    item.setNormalAlbumId(selectedAlbum.getAlbumId());
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 计算新的状态
     * 
     * @param serverAlbum 当前集合中存在id相同的服务器的试点相册对象
     */
    private int computePilotStatus(PilotAlbumExt intelAlbum, PilotAlbumExt serverAlbum)
            throws ParseException
    {
        // 没更新
        int status = 4;

        // 本地为有更新的试点相册
        if (4 != serverAlbum.getStatus()) {
            // 以本地维护的试点相册对象
            long oldAlbumLastUpdateTime = NetworkUtils.parseTime(intelAlbum.getLastUpdateAt());

            // This block runs only when the server status is not 4; a server status of 4 always
            // yields 4. The start value is 0 if the server time is strictly later, otherwise the
            // stored status, and it is then adjusted for selection changes.
            long curAlbumLastUpdateTime = NetworkUtils.parseTime(NetworkUtils.normalizeTime(serverAlbum
                    .getLastUpdateAt()));

            // 以服务器的远程试点相册对象
            if (curAlbumLastUpdateTime > oldAlbumLastUpdateTime) {
                // 有更新
                status = 0;
            }
            // 以本地维护的试点相册对象
            else {
                status = intelAlbum.getStatus();
            }

            // Example: stored status 2, server time not later, stored normal id "0" and server
            // normal id "55". The value starts at 2 and gains 1 for the new selection, giving 3.
            if (TextUtils.isEmpty(intelAlbum.getNormalAlbumId())
                    || "0".equals(intelAlbum.getNormalAlbumId())) {
                // 如果被选中了
                if (!TextUtils.isEmpty(serverAlbum.getNormalAlbumId())
                        && !"0".equals(serverAlbum.getNormalAlbumId())) {
                    // 被选中
                    status += 1;
                }

            } else {

                // If the stored record is linked but the server's is not, 1 is subtracted only
                // when the server time is not later. If both are linked, 1 is added only when the
                // server time is later, so a newer server album that starts at 0 ends at 1.
                if (TextUtils.isEmpty(serverAlbum.getNormalAlbumId())
                        || "0".equals(serverAlbum.getNormalAlbumId())) {
                    // 服务器端的是没有更新,则被取消选择
                    if (curAlbumLastUpdateTime <= oldAlbumLastUpdateTime) {
                        // 取消选择
                        status -= 1;
                    }
                } else {
                    // 服务器端的更新是有更新
                    if (curAlbumLastUpdateTime > oldAlbumLastUpdateTime) {
                        // 有更新
                        status += 1;
                    }
                }
            }
        }

        // 最后的更新状态
        return status;
    }

    /**
     * 更新集合的试点相册状态值
     */
    private Collection<PilotAlbumExt> updateStatuses(Collection<PilotAlbumExt> values)
    {
        // 全部的试点相册
        for (PilotAlbumExt albumEntity : values) {
            // 没有关联的普通相册
            if (TextUtils.isEmpty(albumEntity.getNormalAlbumId())
                    || "0".equals(albumEntity.getNormalAlbumId())) {
                // 取消选择
                albumEntity.setStatus(0);
            } else {
                // 被选中,总之是有关联普通相册
                if (albumEntity.getStatus() < 4) {
                    // 更新
                    albumEntity.setStatus(1);
                }
            }
        }
        // 这集合就是最新的了
        return values;
    }
}
