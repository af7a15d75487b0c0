/*
 * Manages the records behind trial ("pilot") albums and their banners. Status changes are applied
 * to the passed objects and then persisted through PilotAlbumExtDao and PilotAlbumRemover, always
 * keyed by the cached user id. An album at status 0 or 1 moves to 1 or 2 when bound to a normal
 * album, and to 2 or 3 when hidden; deletion sets -1. The class also picks cover URLs, runs a
 * badge check through PilotAlbumPresenter, and shares one reference-counted SQLiteDatabase, so
 * every getDatabase call must be paired with a releaseDatabase call.
 */
package com.nd.module_cloudalbum.sdk.pilot;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.sdk.dao.PilotAlbumExtDao;
import com.nd.module_cloudalbum.sdk.dao.PilotAlbumRemover;
import com.nd.module_cloudalbum.sdk.pilot.db.PilotAlbumDbHelper;
import com.nd.module_cloudalbum.ui.album.presenter.PilotAlbumPresenter;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 试用相册记录管理类
 */
public class PilotAlbumManager {
    public interface BadgeCallback {
        void onResult(boolean result);
    }

    /**
     * Created lazily by getInstance under the class lock. Because the field is public, reading it
     * directly before getInstance has run yields null.
     */
    public static PilotAlbumManager instance = null;

    public static synchronized PilotAlbumManager getInstance() {
        if (instance == null) {
            instance = new PilotAlbumManager();
        }
        return instance;
    }

    /**
     * Shared handle that is opened by the first getDatabase call and closed when the matching
     * releases bring openCount back to zero.
     */
    private SQLiteDatabase database;
    private PilotAlbumDbHelper dbHelper;

    /**
     * 计数对象
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * 将试用相册下次不再显示
     * @param owner 用户信息
     * @param pilotAlbumExt pilotAlbumExt对象
     * @return 是否成功
     */
    public boolean makePilotAlbumUnpopular(AlbumOwner owner, @NonNull PilotAlbumExt pilotAlbumExt) {
        boolean makeResult = true;
        // Only statuses 0 and 1 are changed. Any other value, including -1 after deletion, returns
        // true without a write.
        if (pilotAlbumExt.getStatus() > 1 || pilotAlbumExt.getStatus() < 0) {
            return makeResult;
        }

        Log.i("PilotAlbumManager", "makePilotAlbumUnpopular start --> Original status is "
                + pilotAlbumExt.getStatus() + ", target status is " + (pilotAlbumExt.getStatus() + 2));
        Context context = AppFactory.instance().getApplicationContext();
        // For example, status 1 becomes 3 and status 0 becomes 2. The object is changed before the
        // write, so it keeps the new status even when the DAO returns false.
        pilotAlbumExt.setStatus(pilotAlbumExt.getStatus() + 2);
        makeResult = PilotAlbumExtDao.updatePilotAlbumExtStatus(context, pilotAlbumExt, owner, UserContext.getCachedUserId());

        return  makeResult;
    }

    /**
     * 检测用户是否有新的试用相册
     * @param callback 检测结果回调
     */
    public void showOrHidePBLBadge(final BadgeCallback callback) {
        Log.i("PilotAlbumManager", "showOrHidePBLBadge start...");

        // The badge check is always made for the current user, whatever owner other calls use.
        AlbumOwner owner = new AlbumOwner();
        owner.setUri(UserContext.getCurrentUserId());
        owner.setType("OWNER_TYPE_USER");

        // The callback is called from BadgeStatusListener.showPilotAlbums only. Messages and
        // error codes never reach it.
        PilotAlbumPresenter pilotAlbumPresenter = new PilotAlbumPresenter(new BadgeStatusListener(this, callback));
        pilotAlbumPresenter.loadPilotAlbums(owner, null, null);
    }

    /**
     * 绑定试用相册到新建立的常规相册
     * @param owner 用户信息
     * @param pilotAlbumExt pilotAlbumExt对象
     * @param newAlbumId 关联到的新常规相册ID
     * @return 是否成功
     */
    public boolean addNormalAlbumForPilotAlbum(AlbumOwner owner, @NonNull PilotAlbumExt pilotAlbumExt, @NonNull String newAlbumId) {
        Log.i("PilotAlbumManager", "addNormalAlbumForPilotAlbum start --> Pilot album id is "
                + pilotAlbumExt.getPilotAlbum().getPilotAlbumId() + ", normal album id is " + newAlbumId);
        Log.i("PilotAlbumManager", "addNormalAlbumForPilotAlbum start --> Original status is "
                + pilotAlbumExt.getStatus() + ", target status is " + (pilotAlbumExt.getStatus() + 1));
        Context context = AppFactory.instance().getApplicationContext();
        // No range check here: the status is raised by one whatever it is, so 0 becomes 1. The
        // normal album id is set on the object before the write.
        pilotAlbumExt.setNormalAlbumId(newAlbumId);
        pilotAlbumExt.setStatus(pilotAlbumExt.getStatus() + 1);
        return  PilotAlbumExtDao.updatePilotAlbumExtStatus(context, pilotAlbumExt, owner, UserContext.getCachedUserId());
    }

    /**
     * 删除试用相册
     * @param owner 用户信息
     * @param pilotAlbumExt pilotAlbumExt对象
     * @return 是否删除成功
     */
    public boolean deletePilotAlbum(AlbumOwner owner, @NonNull PilotAlbumExt pilotAlbumExt) {
        Log.i("PilotAlbumManager", "deletePilotAlbum start --> Pilot album id is " + pilotAlbumExt.getPilotAlbum().getPilotAlbumId());

        Context context = AppFactory.instance().getApplicationContext();
        // Status -1 lies outside 0..1, so a later makePilotAlbumUnpopular call on this object
        // returns true without writing.
        pilotAlbumExt.setStatus(-1);
        pilotAlbumExt.setNormalAlbumId("");

        // The returned value reflects only this update; the outcome of the banner update below is
        // not part of it.
        boolean deleteResult = PilotAlbumExtDao.updatePilotAlbumExtStatus(context, pilotAlbumExt, owner, UserContext.getCachedUserId());

        // 同时清理 pilotBanner 相关记录
        PilotAlbumRemover.updateBannersStatus(context, -1, pilotAlbumExt.getPilotAlbum().getPilotAlbumId(),
                owner, UserContext.getCachedUserId());

        return deleteResult;
    }

    /**
     * 获取试用相册下的有效的banner
     * @param pilotAlbumId 试用相册id
     * @param owner 用户信息
     * @return 有效的banner列表
     */
    public ArrayList<PilotBanner> getAvailablePilotBanners(String pilotAlbumId, AlbumOwner owner) {
        Log.i("PilotAlbumManager", "getAvailablePilotBannersById start --> Pilot album id is " + pilotAlbumId);
        Context context = AppFactory.instance().getApplicationContext();
        return PilotAlbumRemover.getAvailableBanners(context, pilotAlbumId, owner, UserContext.getCachedUserId());
    }

    /**
     * 获取试用相册的封面图
     * @param userId 用户id
     * @param pilotAlbumExt pilotAlbumEx
     * @param normalAlbums 常规相册列表
     * @return 封面图 url
     */

    public String getPilotAlbumCover(String userId, @NonNull PilotAlbumExt pilotAlbumExt, @NonNull ArrayList<Album> normalAlbums) {
        // The default cover is a drawable URI built from the resource id. It is kept when neither
        // a banner nor a bound normal album supplies an image.
        String coverUrl = "drawable://" + R.drawable.cloudalbum_pilot_icon_cover_default;
        AlbumOwner owner = new AlbumOwner();
        owner.setUri(userId);
        owner.setType("OWNER_TYPE_USER");
        ArrayList<PilotBanner> pilotBanners = null;
        if (pilotAlbumExt != null) {
            pilotBanners = getAvailablePilotBanners(pilotAlbumExt.getPilotAlbum().getPilotAlbumId(), owner);
        }
        // A banner cover is used only for the current user with at least one available banner. The
        // image is taken from the first entry of the availability list.
        if (UserContext.isCurrentUser(userId) && (pilotBanners != null && pilotBanners.size() > 0)) {
            coverUrl = pilotBanners.get(0).getImage().getSrc();
        } else if (!TextUtils.isEmpty(pilotAlbumExt.getNormalAlbumId()) && !"0".equals(pilotAlbumExt.getNormalAlbumId())) {
            for (Album album : normalAlbums) {
                if (pilotAlbumExt.getNormalAlbumId().equals(album.getAlbumId())) {
                    coverUrl = album.getImage().getSrc();
                    break;
                }
            }
        } else {
            coverUrl = "drawable://" + R.drawable.cloudalbum_pilot_icon_cover_default;
        }

        Log.i("PilotAlbumManager", "getPilotAlbumCover start --> Cover src is " + coverUrl);
        return coverUrl;
    }

    /**
     * 关闭试用banner并更新banner对应的状态
     * @param owner 用户信息
     * @param pilotBanner pilotBanner
     * @param status 关闭后对应的状态
     * @return 是否关闭成功
     */
    public boolean closeBanner(AlbumOwner owner, @NonNull PilotBanner pilotBanner, int status) {
        Log.i("PilotAlbumManager", "closeBanner start --> Old status is "
                + pilotBanner.getStatus() + ", new status is " + status);

        Context context = AppFactory.instance().getApplicationContext();
        // The new status is set on the object before it is persisted, so the object holds it even
        // if the update fails.
        pilotBanner.setStatus(status);

        return PilotAlbumRemover.updateBannerStatus(context, pilotBanner, owner, UserContext.getCachedUserId());
    }

    /**
     * The helper is built once with the first context passed in; later contexts are ignored. It is
     * called only from getDatabase, which holds the instance lock.
     */
    private PilotAlbumDbHelper getDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new PilotAlbumDbHelper(context);
        }
        return dbHelper;
    }

    public synchronized SQLiteDatabase getDatabase(Context context) {
        // The first caller opens the database, taking the count from 0 to 1, while a second
        // concurrent user only moves it to 2 and reuses the handle. If opening throws, the
        // increment is undone so the next call tries again.
        if (openCount.incrementAndGet() == 1) {
            // Opening new database
            try {
                database = getDbHelper(context).getWritableDatabase();
            } catch (RuntimeException e) {
                openCount.decrementAndGet();
                throw e;
            }
        }

        // The table check runs on every call, not only on open, so missing tables are created
        // before the handle is returned.
        if(!getDbHelper(context).isTableCreated(database)) {
            getDbHelper(context).onCreate(database);
        }

        return database;
    }

    public synchronized void releaseDatabase() {
        // Only the release that brings the count from 1 to 0 closes the shared handle.
        if (openCount.decrementAndGet() == 0) {
            // Closing database
            if (database != null) {
                database.close();
            }
        }
    }

}
