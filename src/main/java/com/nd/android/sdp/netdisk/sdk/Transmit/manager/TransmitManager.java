/*
 * Runs uploads and downloads as TransmitTask objects and keeps their stored records and observers
 * in step. createDownload and createUpload save a new record through TransmitDao, start a task and
 * keep it in tasks. The task reports back through the TransmitListener methods here, which persist
 * the record and forward each event to every registered TransmitCallback. A task is dropped once
 * its state becomes success or failure. release cancels all tasks and clears the listeners and the
 * DAO singleton.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.manager;

import com.nd.android.sdp.netdisk.sdk.Transmit.TransmitCallback;
import com.nd.android.sdp.netdisk.sdk.Transmit.TransmitService;
import com.nd.android.sdp.netdisk.sdk.Transmit.dao.TransmitDao;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.Transmit.task.TransmitTask;
import com.nd.android.sdp.netdisk.sdk.Transmit.task.DownloadTask;
import com.nd.android.sdp.netdisk.sdk.Transmit.task.UploadTask;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.database.DentryDatabase;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class TransmitManager implements TransmitService, TransmitTask.TransmitListener {
    private static TransmitManager instance = null;
    /**
     * Copy-on-write so callbacks can be added or removed while a notification loop is iterating.
     */
    private List<TransmitCallback> listeners;
    /**
     * Tasks that have been started and have not yet finished or been released.
     */
    private Vector<TransmitTask> tasks;

    public static TransmitManager getInstance() {
        if(instance == null) {
            synchronized (TransmitManager.class) {
                if(instance == null) {
                    instance = new TransmitManager();
                }
            }
        }
        return instance;
    }

    private TransmitManager() {
        listeners = new CopyOnWriteArrayList<>();
        tasks = new Vector<>();
    }

    /**
     * Linear search by TransmitDentry.equals; returns null when no task holds an equal record.
     */
    private TransmitTask findTask(TransmitDentry dentry) {
        for(TransmitTask task : tasks) {
            if(task.getDentry().equals(dentry)) {
                return task;
            }
        }
        return null;
    }

    @Override
    public void resumeUnfinished() {
        TransmitDao.getInstance().resetUnfinished();
    }

    @Override
    public List<TransmitDentry> listTransmits(int type, int state) {
        return TransmitDao.getInstance().findByTypeAndState(type, state);
    }

    @Override
    public void addListener(TransmitCallback listener) {
        listeners.add(listener);
    }

    @Override
    public boolean hasListener(TransmitCallback listener) {
        // A null listener reports false without touching the list.
        return listener != null && listeners.contains(listener);
    }

    @Override
    public void removeListener(TransmitCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Any existing file at localPath is deleted first, so the download starts from an empty
     * target. The record begins as transmitting, with the remote size as its total, and is saved
     * before the task starts. A later resumeUnfinished can then mark it failed if the transfer is
     * interrupted.
     */
    @Override
    public TransmitDentry createDownload(NetDiskDentry remote, String localPath) {
        File localFile = new File(localPath);
        localFile.delete();

        TransmitDentry.TransmitDentryBuilder builder = new TransmitDentry.TransmitDentryBuilder();
        builder.setDentryId(remote.getDentryId());
        builder.setLocalPath(localPath);
        builder.setRemotePath(remote.getPath());
        builder.setType(TransmitDentry.TRANSMIT_TYPE_DOWNLOAD);
        builder.setState(TransmitDentry.TRANSMIT_STATE_TRANSMITING);
        builder.setSize(remote.getSize());

        TransmitDentry dentry = builder.builder();
        TransmitDao.getInstance().save(dentry);

        // The listener is set before start so the task's first callbacks reach this manager.
        TransmitTask task = new DownloadTask(dentry);
        task.setListener(this);
        tasks.add(task);
        task.start();

        return dentry;
    }

    /**
     * Returns null and saves nothing when localPath is missing or is a directory. The file's
     * current length becomes the record's size. The parent folder's id and path are stored as the
     * dentry id and remote path.
     */
    @Override
    public TransmitDentry createUpload(NetDiskDentry parent, String localPath) {
        File localFile = new File(localPath);
        if(!localFile.exists() || localFile.isDirectory()) {
            return null;
        }

        TransmitDentry.TransmitDentryBuilder builder = new TransmitDentry.TransmitDentryBuilder();
        builder.setDentryId(parent.getDentryId());
        builder.setLocalPath(localPath);
        builder.setRemotePath(parent.getPath());
        builder.setType(TransmitDentry.TRANSMIT_TYPE_UPLOAD);
        builder.setState(TransmitDentry.TRANSMIT_STATE_TRANSMITING);
        builder.setSize(localFile.length());

        TransmitDentry dentry = builder.builder();
        TransmitDao.getInstance().save(dentry);

        TransmitTask task = new UploadTask(dentry);
        task.setListener(this);
        tasks.add(task);
        task.start();
        return dentry;
    }

    /**
     * Listeners are detached before cancel so cancelled tasks report nothing back into the emptied
     * manager.
     */
    @Override
    public void release() {
        listeners.clear();
        for(TransmitTask task : tasks) {
            task.setListener(null);
            task.cancel();
        }
        tasks.clear();
        TransmitDao.getInstance().clear();
    }

    /**
     * The record is saved before callbacks run. Removal of the task comes last, after listeners
     * have heard of the final state.
     */
    @Override
    public void onStateChanged(TransmitDentry dentry, int oldState, int newState) {
        TransmitDao.getInstance().save(dentry);
        notifyStateChanged(dentry, oldState, newState);
        // 状态 2 或 3 时任务结束，移除
        if(newState == TransmitDentry.TRANSMIT_STATE_SUCCESS || newState == TransmitDentry.TRANSMIT_STATE_FAILD) {
            removeTask(dentry);
        }
    }

    /**
     * Each progress report is written to the database as well as forwarded.
     */
    @Override
    public void onProgress(TransmitDentry dentry, long transmitSize, long totalSize) {
        TransmitDao.getInstance().save(dentry);
        notifyProgress(dentry, transmitSize, totalSize);
    }

    /**
     * Exceptions are only forwarded: the record is not saved and the task stays in the list.
     */
    @Override
    public void onException(TransmitDentry dentry, Exception e) {
        for(TransmitCallback callback : listeners) {
            callback.onException(dentry, e);
        }
    }

    /**
     * The remote entry is stored in the listing database first, so it is already saved when
     * listeners are told.
     */
    @Override
    public void onCompleted(TransmitDentry dentry, NetDiskDentry remote) {
        DentryDatabase.getInstance().save(remote);
        notifyCompleted(dentry, remote);
    }

    /**
     * Detaches, cancels and removes the task that holds this record. It expects that task to still
     * be in the list.
     */
    private void removeTask(TransmitDentry dentry) {
        TransmitTask task = findTask(dentry);
        task.setListener(null);
        task.cancel();
        tasks.remove(task);
    }

    private void notifyStateChanged(TransmitDentry dentry, int oldState, int newState) {
        for(TransmitCallback callback : listeners) {
            callback.onTransmitStateChage(dentry, oldState, newState);
        }
    }

    private void notifyCompleted(TransmitDentry dentry, NetDiskDentry remote) {
        for(TransmitCallback callback : listeners) {
            callback.onTransmitCompleted(dentry, remote);
        }
    }

    private void notifyProgress(TransmitDentry dentry, long transmitSize, long totalSize) {
        for(TransmitCallback callback : listeners) {
            callback.onTransmitProgress(dentry, transmitSize, totalSize);
        }
    }
}
