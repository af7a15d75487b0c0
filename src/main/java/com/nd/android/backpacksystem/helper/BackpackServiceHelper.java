/*
 * Loads pages of backpack items and received-gift logs into the shared BackpackSystemData cache,
 * and sends an item as a gift with an optional voice clip. A normal load replaces the cache with
 * the first 20 entries. A load-more fetches the next 20, using the cached count as the offset, and
 * appends them. Outcomes come back as TaskResult OK, EMPTY or ERROR, with DaoException messages
 * passed through BackpackServerMsgParser. giveItem blocks the caller while a voice file uploads,
 * then posts the gift request carrying the uploaded dentry id held in instance state.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.backpacksystem.bean.GiveRequest;
import com.nd.android.backpacksystem.data.BpContants;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.BPDentry;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.dao.DentryDao;
import com.nd.android.backpacksystem.sdk.dao.ItemLogDao;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentService_Upload;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BackpackServiceHelper {
    /**
     * Page sizes. Only the 20-entry size is used within this class.
     */
    public final static int FETCH_SIZE_EACH_TIME_20 = 20;
    public final static int FETCH_SIZE_EACH_TIME_100 = 100;
    public final static int FETCH_SIZE_EACH_TIME_50 = 50;
    private final static int UPDATE_FROM_SERVER_INTERVAL = 1000 * 60 * 60 * 2; // 2 hours
    /**
     * Static, so every instance waits and notifies on the same monitor during voice uploads.
     */
    private static final Object LOCK = new Object();
    /**
     * Written by the upload success callback and read when the gift request is built. giveItem
     * resets it on each call.
     */
    private String dentryId = "";

    /**
     * 获取背包中的数据下来
     *
     * @param context
     * @param isLoadMore
     * @param expired
     * @return
     */
    public TaskResult loadingMyBagData(Context context, boolean isLoadMore, boolean expired) {
        TaskResult result;
        // load more
        if (isLoadMore) {
            result = incrementalFetchItems(context, expired);

        } else {
            // First page: offset 0 and 20 entries. The result replaces whatever the cache held.
            List<Item> items = null;
            try {
                items = BackpackManager.getInstance().getItemService().getItemList(BpContants.ITEM_GROUP.ALL, expired, 0, FETCH_SIZE_EACH_TIME_20);
                BackpackSystemData.INSTANCE.replaceItem(items);
            } catch (DaoException e) {
                String msg = BackpackServerMsgParser.parse(context, e);
                e.printStackTrace();

                return new TaskResult(TaskResult.Status.ERROR, msg);

            } catch (Exception e) {
                e.printStackTrace();
                return new TaskResult(TaskResult.Status.ERROR, e.getMessage());
            }
            // Reached only after a successful fetch, because both catch blocks return early.
            com.nd.android.backpacksystem.sdk.helper.BackpackServiceHelper.prepareItemTypeData(context, items);

            // A null list and an empty list are both reported as EMPTY.
            if (items != null && !items.isEmpty()) {
                result = new TaskResult(TaskResult.Status.OK);

            } else {
                result = new TaskResult(TaskResult.Status.EMPTY);
            }
        }
        return result;
    }

    /**
     * 获取礼物盒的数据下来
     *
     * @param context
     * @param isLoadMore
     * @return
     */
    public TaskResult loadingGiftBoxData(Context context, boolean isLoadMore) {
        TaskResult result;

        // load more
        if (isLoadMore) {
            result = incrementalFetchItemLogs(context);
        } else {
            List<ItemLog> itemLogs = null;
            try {
                // Type 0, offset 0, first 20 logs. These replace the cached log list.
                itemLogs = getItemLogList(0, 0, FETCH_SIZE_EACH_TIME_20);
                BackpackSystemData.INSTANCE.replaceItemLogs(itemLogs);
            } catch (DaoException e) {
                String msg = BackpackServerMsgParser.parse(context, e);
                e.printStackTrace();
                return new TaskResult(TaskResult.Status.ERROR, msg);
            } catch (Exception e) {
                e.printStackTrace();
                return new TaskResult(TaskResult.Status.ERROR, e.getMessage());
            }
            // Logs also need system business data prepared, which the item path does not do.
            com.nd.android.backpacksystem.sdk.helper.BackpackServiceHelper.prepareItemTypeData(context, itemLogs);
            com.nd.android.backpacksystem.sdk.helper.BackpackServiceHelper.prepareSysBusinessData(context, itemLogs);

            if (itemLogs != null && !itemLogs.isEmpty()) {
                result = new TaskResult(TaskResult.Status.OK);
            } else {
                result = new TaskResult(TaskResult.Status.EMPTY);
            }
        }
        return result;
    }

    /**
     * 获取并追加新的物品（背包中）
     *
     * @param context
     * @param expired
     * @return OK / ERROR / EMPTY（没有更多数据了）
     */
    private TaskResult incrementalFetchItems(Context context, boolean expired) {
        // The offset is the number of items already cached. For example, with 40 cached it
        // requests entries from 40 to 59 and appends them.
        TaskResult result;
        try {
            //获取新内容(offset需要改变)
            List<Item> items = BackpackManager.getInstance().getItemService().getItemList(
                    BpContants.ITEM_GROUP.ALL, expired,
                    BackpackSystemData.INSTANCE.getMyItemSize(), FETCH_SIZE_EACH_TIME_20);

            // An empty page appends nothing and returns EMPTY, which is how callers learn there is
            // no more data.
            if (items != null && !items.isEmpty()) {
                BackpackSystemData.INSTANCE.appendItems(items);
                result = new TaskResult(TaskResult.Status.OK);
            } else {
                result = new TaskResult(TaskResult.Status.EMPTY);
            }

        } catch (DaoException e) {
            String msg = BackpackServerMsgParser.parse(context, e);
            e.printStackTrace();

            result = new TaskResult(TaskResult.Status.ERROR, msg);

        } catch (Exception e) {
            e.printStackTrace();
            result = new TaskResult(TaskResult.Status.ERROR, e.getMessage());
        }
        return result;
    }

    /**
     * 获取并追加新的日志（礼物盒中）
     *
     * @param context
     * @return OK / ERROR / EMPTY（没有更多数据了）
     */
    private TaskResult incrementalFetchItemLogs(Context context) {
        TaskResult result;
        try {
            // Same offset scheme as items, using the cached received-log count and log type 0.
            List<ItemLog> itemLogs =
                    getItemLogList(0, BackpackSystemData.INSTANCE.getReceiveItemSize(),
                            FETCH_SIZE_EACH_TIME_20);

            if (itemLogs != null && !itemLogs.isEmpty()) {
                BackpackSystemData.INSTANCE.appendItemLogs(itemLogs);
                result = new TaskResult(TaskResult.Status.OK);
            } else {
                result = new TaskResult(TaskResult.Status.EMPTY);
            }

        } catch (DaoException e) {
            String msg = BackpackServerMsgParser.parse(context, e);
            e.printStackTrace();

            result = new TaskResult(TaskResult.Status.ERROR, msg);

        } catch (Exception e) {
            e.printStackTrace();
            result = new TaskResult(TaskResult.Status.ERROR, e.getMessage());
        }

        return result;
    }

    /**
     * Fetches a page of add-logs, then fills each log's sender name from cached user details. A
     * log whose sender is not in the cache keeps its current name. DaoException goes up to the
     * callers.
     */
    private List<ItemLog> getItemLogList(int type, int offset, int size) throws DaoException {
        List<ItemLog> result = BackpackManager.getInstance().getItemLogService()
                .getMyItemAddLogList(type, offset, size);
        if (result != null) {
            for (ItemLog log : result) {
                // Only the nickname field is requested from the user cache.
                User user =
                        User.getUserDetailFromCache(log.getSourceUid(), new String[]{
                                "nickname"});
                if (user != null) {
                    log.setFromUserName(user.getNickName());
                }
            }
        }
        return result;
    }

    /**
     * 赠送物品
     *
     * @param context
     * @param itemId
     * @param toUid
     * @param amount
     * @param content
     * @param voiceMsg
     */
    public void giveItem(final Context context, int itemId, long toUid, int amount, final String
            content, final String voiceMsg,
            String award, HashMap<String, Object> pathArgs) throws DaoException {
        final ItemLogDao itemLogDao = new ItemLogDao();

        // vocFile stays null for an empty path. The voice branch below checks isEmpty first, so
        // exists() is never called on null.
        File vocFile = TextUtils.isEmpty(voiceMsg) ? null : new File(voiceMsg);
        Logger.d("giveItem", "voiceMessage: " + voiceMsg);
        // The ${...} placeholders are filled from pathArgs using the three keys added just below.
        String urlpath = "/c/items/give/${item_id}/to/${target_uid}/${amount}";
        urlpath = BackpackSdkConfig.getEnvironmentUrl() + urlpath;
        // A map supplied by the caller is modified in place, gaining item_id, target_uid and
        // amount.
        if (pathArgs == null) {
            pathArgs = new HashMap<>();
        }
        pathArgs.put("item_id", itemId);
        pathArgs.put("target_uid", toUid);
        pathArgs.put("amount", amount);

        // Resetting here stops an id from an earlier gift leaking into this one. Without voice,
        // the request carries this empty value.
        dentryId = "";
        if (!TextUtils.isEmpty(voiceMsg) && vocFile.exists()) {
            ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
            entity.file = vocFile;
            // The upload is named after the recipient's uid with an .amr extension.
            entity.fileName = toUid + ".amr";
            DentryDao dentryDao = new DentryDao();
            BPDentry dentry = new BPDentry();
            dentry.setPath("/message_voice");
            // Creates a dentry under /message_voice. Its returned path and session direct the
            // upload below.
            BPDentry returnBPDentry = dentryDao.post(dentry, null, BPDentry.class);
            entity.path = returnBPDentry.getPath();
            entity.session = returnBPDentry.getSession();

            Logger.d("giveItem", "session: " + returnBPDentry.getSession());
            Logger.d("giveItem", "return path: " + entity.path);
            // A one-element array lets the anonymous callbacks set the flag. The waiter reads it
            // under LOCK.
            final boolean[] uploadDone = {false};
            ContentService_Upload contentService_Upload = new ContentService_Upload();
            contentService_Upload.doUpload(context, entity, new ContentServiceTransmitListener() {
                @Override
                public void onRefreshSession(ContentServiceUploadEntity contentServiceUploadEntity)
                        throws ResourceException {

                }

                @Override
                public void onProgressed(String filePath, long done, long total) {
                }

                @Override
                public boolean isCancelled(String filePath) {
                    return false;
                }

                @Override
                public void onSuccess(String filePath, final String _dentryId, String response) {
                    // The id and the flag are set, and waiters woken, under the lock, so the
                    // waiting thread sees both together.
                    synchronized (LOCK) {
                        dentryId = _dentryId;
                        uploadDone[0] = true;
                        LOCK.notifyAll();
                    }
                }

                @Override
                public void onFail(String filePath, String message, int code) {
                    synchronized (LOCK) {
                        Logger.w("giveItem", "msg=" + message);
                        // Failure sets only the flag. dentryId stays empty and the gift is sent
                        // without voice.
                        uploadDone[0] = true;
                        LOCK.notifyAll();
                    }
                }
            }, new ContentServiceExceptionListener() {
                // This listener only logs and never sets uploadDone. If only this callback fires,
                // the wait runs to the seven-second deadline.
                @Override
                public void onException(String filePath, String message, boolean retry, Exception e) {
                    Logger.w("giveItem", "filePath=" + filePath + ", message=" + message + ", retry=" + retry);
                    e.printStackTrace();
                }
            });

            // wait up to 7 seconds for the voice upload to finish
            synchronized (LOCK) {
                try {
                    // Waits until this upload's callback has fired, even if it fired before this
                    // wait. On timeout or
                    // interrupt, the gift goes out with whatever dentryId holds, possibly empty.
                    long deadline = System.currentTimeMillis() + 7000;
                    long remaining = 7000;
                    // Remaining time is recomputed after each wakeup, so an early or spurious
                    // wakeup resumes waiting. For example, woken at 2000 ms without the flag, it
                    // waits about 5000 ms more. The remaining > 0 guard keeps wait from being
                    // called with 0, which would block indefinitely.
                    while (!uploadDone[0] && remaining > 0) {
                        LOCK.wait(remaining);
                        remaining = deadline - System.currentTimeMillis();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt status that wait cleared.
                    Thread.currentThread().interrupt();
                }
                // The gift post runs while still holding LOCK, so upload callbacks from other
                // calls block until this request returns.
                itemLogDao.setUrl(urlpath);
                GiveRequest instance = new GiveRequest();
                instance.setTextMessage(content);
                instance.setVoiceMessage(dentryId);
                if (!TextUtils.isEmpty(award)) {
                    instance.setAward(award);
                }
                // A DaoException from the post propagates out of giveItem.
                itemLogDao.post(instance, pathArgs);
            }

        } else {
            // No voice file: the gift is posted at once with an empty voice id.
            itemLogDao.setUrl(urlpath);
            GiveRequest instance = new GiveRequest();
            instance.setTextMessage(content);
            instance.setVoiceMessage(dentryId);
            if (!TextUtils.isEmpty(award)) {
                instance.setAward(award);
            }
            itemLogDao.post(instance, pathArgs);
        }
    }
}
