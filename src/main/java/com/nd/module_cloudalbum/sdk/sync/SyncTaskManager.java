/*
 * Keeps a process-wide registry of album sync jobs keyed by their info id, starts them, and passes
 * each task's lifecycle callbacks on to the rest of the app as broadcasts. Callers register and
 * start jobs through addSyncTask and stop them through cancelSyncTask. A running job reports back
 * through the SyncHost callbacks, which update the state of the registered info. Completion and
 * cancellation both release a running slot and pop the next waiting id, so runningCount rises once
 * per start and falls once per finish or cancel. init must run before any other use, because the
 * map, the queue and the broadcast context are set there.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.sync.exception.AbstractSyncException;
import com.nd.module_cloudalbum.sdk.sync.exception.AlbumSyncFailureException;
import com.nd.module_cloudalbum.sdk.sync.exception.AlbumSyncRemovedException;
import com.nd.module_cloudalbum.sdk.sync.exception.UserCancelSyncException;
import com.nd.module_cloudalbum.sdk.sync.task.SyncTask;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncTaskManager implements SyncHost {

	/**
	 * Monitor for addSyncTask and startNextTask; startNextTask calls itself while holding it,
	 * which works because Java monitors are reentrant.
	 */
	private Object lock = new Object();

	private static SyncTaskManager instance;

	/**
	 * Registered infos keyed by CloudAlbumSyncInfo.getId(); the callbacks look them up by
	 * SyncTask.getSyncInfoId(), so those two values must match for state updates to land. Null
	 * until init.
	 */
	private Map<String, CloudAlbumSyncInfo> taskMap;

	/**
	 * Ids waiting to start, served in FIFO order through pop in startNextTask.
	 */
	private LinkedList<String> waitingQueue;

	/**
	 * Incremented by each startTask and decremented once per completion or cancel callback.
	 */
	private AtomicInteger runningCount = new AtomicInteger();

	private Context context;

	private boolean initialized = false;

	public static SyncTaskManager getInstance() {
		if (instance == null) {
			instance = new SyncTaskManager();
		}
		return instance;
	}

	/**
	 * Calling init again replaces the map and queue with empty ones, which drops every registered
	 * task.
	 */
	public void init(Context context) {
		this.context = context;

		taskMap = new ConcurrentHashMap<String, CloudAlbumSyncInfo>();
		waitingQueue = new LinkedList<String>();

		initialized = true;
	}

	/**
	 * Returns true only when the id was not yet in taskMap; a duplicate id keeps the existing
	 * entry and returns false, as does any call before init.
	 */
	private boolean registerTask(CloudAlbumSyncInfo syncInfo) {
		boolean added = false;
		if (syncInfo != null && taskMap != null && waitingQueue != null) {
			String syncInfoId = syncInfo.getId();
			if (!taskMap.containsKey(syncInfoId)) {
				taskMap.put(syncInfoId, syncInfo);
				added = true;
			}
		}
		return added;
	}

	/**
	 * Skips ids already queued, so each id waits in the queue at most once.
	 */
	private void enqueueTask(CloudAlbumSyncInfo syncInfo) {
		if (syncInfo != null && waitingQueue != null) {
			String syncInfoId = syncInfo.getId();
			if (!waitingQueue.contains(syncInfoId)) {
				waitingQueue.add(syncInfoId);
			}
		}
	}

	private void dequeueTask(CloudAlbumSyncInfo syncInfo) {
		if (syncInfo != null && waitingQueue != null) {
			String syncinfoId = syncInfo.getId();
			if (waitingQueue.contains(syncinfoId)) {
				waitingQueue.remove(syncinfoId);
			}
		}
	}

	/**
	 * Removes the id from both the registry and the waiting queue, after which the callbacks can
	 * no longer find its info.
	 */
	private void removeTask(CloudAlbumSyncInfo syncInfo) {
		if (syncInfo != null) {
			String syncInfoId = syncInfo.getId();
			if (taskMap != null && taskMap.containsKey(syncInfoId)) {
				taskMap.remove(syncInfoId);
			}
			if (waitingQueue != null && waitingQueue.contains(syncInfoId)) {
				waitingQueue.remove(syncInfoId);
			}
		}
	}

	/**
	 * The task is counted as running before start is called, so a callback fired synchronously
	 * from start already sees the incremented count.
	 */
	private void startTask(CloudAlbumSyncInfo syncInfo) {
		if (syncInfo != null) {
			runningCount.incrementAndGet();
			syncInfo.start();
		} else {
			enqueueTask(syncInfo);
		}
	}

	/**
	 * count is true when called for a finished or cancelled task, which releases its slot; the
	 * recursive call passes false because a skipped stale id never held a slot.
	 */
	private void startNextTask(boolean count) {
		synchronized (lock) {
			if (count) {
				runningCount.decrementAndGet();
			}
			logInfo("popNewTakIfNeed :: " + " WaitingQueueSize[ " + waitingQueue.size() + " ] " + " CurrentTaskCount[ " + runningCount.get() + " ]");
			if (waitingQueue != null && !waitingQueue.isEmpty()) {
				String popId = waitingQueue.pop();
				// An id whose info has already left taskMap, for example after onSyncComplete, is
				// skipped and the next id is tried, until the queue empties or a registered id is
				// found.
				if (taskMap.containsKey(popId)) {
					CloudAlbumSyncInfo popSyncInfo = taskMap.get(popId);
					popSyncInfo.state = CloudAlbumSyncInfo.STATE_READY;
					startTask(popSyncInfo);
				} else {
					startNextTask(false);
				}
			}
		}
	}

	@Override
	public Context getContext() {
		return context;
	}

	/**
	 * Needs the context stored by init; before init, context is null and this call throws
	 * NullPointerException.
	 */
	private void broadcast(Intent intent) {
		context.sendBroadcast(intent);
	}

	/**
	 * Returns false for an invalid info. A new id is registered and started. For a known id, the
	 * registered instance, not the argument, is marked READY and started again, so field changes
	 * on the argument are not applied. Returns true whenever something was started.
	 */
	public boolean addSyncTask(CloudAlbumSyncInfo syncInfo) {
		Log.i("CloudalbumSyncService", "addSyncTask");
		boolean added = false;
		synchronized (lock) {
			if (syncInfo.isInvalid()) {
				return false;
			} else if (!hasTask(syncInfo)) {
				// Should be start new task
				if (syncInfo.lastUpdateTime <= 0) {
					// A time is stamped only when none is set (zero or negative), so an info that
					// already carries a time keeps it.
					syncInfo.lastUpdateTime = System.currentTimeMillis();
				}
				// Setting host lets the task report back through the SyncHost callbacks of this
				// manager.
				syncInfo.host = this;
				syncInfo.state = CloudAlbumSyncInfo.STATE_STOP;
				// Registration happens before startTask so that callbacks triggered by start can
				// already find the info in taskMap.
				added = registerTask(syncInfo);
				if (added) {
					startTask(syncInfo);
				}
			} else {
				String syncInfoId = syncInfo.getId();
				CloudAlbumSyncInfo existSyncInfo = taskMap.get(syncInfoId);
				if (existSyncInfo != null) {
					existSyncInfo.state = CloudAlbumSyncInfo.STATE_READY;
					startTask(existSyncInfo);
					added = true;
				} else {
					removeTask(existSyncInfo);
				}
			}
		}
		return added;
	}

	/**
	 * Runs without the lock. It removes the registered info from the waiting queue and calls stop
	 * on it, but leaves it in taskMap. Returns true whenever the id is registered, and false for a
	 * null info, an empty id or an unknown id.
	 */
	public boolean cancelSyncTask(CloudAlbumSyncInfo syncInfo) {
		Log.i("CloudalbumSyncService", "cancelSyncTask");
		boolean canceled = false;
		if (hasTask(syncInfo)) {
			String taskId = syncInfo.getId();
			CloudAlbumSyncInfo existSyncInfo = taskMap.get(taskId);
			if (existSyncInfo != null) {
				dequeueTask(existSyncInfo);
				existSyncInfo.stop();
			}
			canceled = true;
		}
		return canceled;
	}

	public boolean hasTask(CloudAlbumSyncInfo syncInfo) {
		// For example, this is false before init and also once every task has completed and
		// taskMap is empty, whatever the id.
		return syncInfo != null && !TextUtils.isEmpty(syncInfo.getId()) && taskMap != null && !taskMap.isEmpty() && taskMap.containsKey(syncInfo.getId());
	}

	public CloudAlbumSyncInfo getTask(CloudAlbumSyncInfo syncInfo) {
		// May return a different object than the argument, because lookup is by id; returns null
		// when the id is not found.
		return syncInfo != null && !TextUtils.isEmpty(syncInfo.getId()) && taskMap != null && !taskMap.isEmpty() ? taskMap.get(syncInfo.getId()) : null;
	}

	private static final void logInfo(String info) {
		Log.i("CloudalbumSyncService", info);
	}

	/**
	 * sync.ID carries task.getId(), not the syncInfo id used as the map key, so receivers can tell
	 * items apart under one parent.
	 */
	@Override
	public void onSyncStart(SyncTask task, Bundle params) {
		if (task != null) {
			String taskId = task.getSyncInfoId();
			CloudAlbumSyncInfo syncInfo = taskMap.get(taskId);
			if (syncInfo != null) {
				syncInfo.state = CloudAlbumSyncInfo.STATE_SYNCING;
			}
			Intent intent = new Intent("sync.ACTION_START");
			String id = task.getId();
			String parentId = task.getParentId();
			float progress = task.getProgress();
			intent.putExtra("sync.ID", id);
			intent.putExtra("sync.PARENT_ID", parentId);
			intent.putExtra("sync.PROGRESS", progress);
			broadcast(intent);
			logInfo("【同步开始】" + " [ " + id + " : " + parentId + " ] :: " + progress);
		}
	}

	/**
	 * Updates the state only and sends no broadcast.
	 */
	@Override
	public void onSyncReady(SyncTask task, Bundle params) {
		if (task != null) {
			String taskId = task.getSyncInfoId();
			CloudAlbumSyncInfo syncInfo = taskMap.get(taskId);
			if (syncInfo != null) {
				syncInfo.state = CloudAlbumSyncInfo.STATE_SYNCING;
			}
		}
	}

	/**
	 * Broadcasts sync.ACTION_SYNCING on every progress report, so receivers get one intent per
	 * callback.
	 */
	@Override
	public void onSyncProgress(SyncTask task, Bundle params) {
		if (task != null) {
			String taskId = task.getSyncInfoId();
			CloudAlbumSyncInfo syncInfo = taskMap.get(taskId);
			if (syncInfo != null) {
				syncInfo.state = CloudAlbumSyncInfo.STATE_SYNCING;
			}
			Intent intent = new Intent("sync.ACTION_SYNCING");
			String id = task.getId();
			String parentId = task.getParentId();
			float progress = task.getProgress();
			intent.putExtra("sync.ID", id);
			intent.putExtra("sync.PARENT_ID", parentId);
			intent.putExtra("sync.PROGRESS", progress);
			broadcast(intent);
			logInfo("【同步中】" + " [ " + id + " : " + parentId + " ] :: " + progress);
		}
	}

	@Override
	public void onSyncPreComplete(SyncTask task, Bundle params) {
		if (task != null) {
			String taskId = task.getSyncInfoId();
			CloudAlbumSyncInfo syncInfo = taskMap.get(taskId);
			if (syncInfo != null) {
				syncInfo.state = CloudAlbumSyncInfo.STATE_PRE_COMPLETE;
			}
			Intent intent = new Intent("sync.ACTION_PRE_COMPELETE");
			String id = task.getId();
			String parentId = task.getParentId();
			float progress = task.getProgress();
			intent.putExtra("sync.ID", id);
			intent.putExtra("sync.PARENT_ID", parentId);
			intent.putExtra("sync.PROGRESS", progress);
			broadcast(intent);
			logInfo("【同步完成之前】" + " [ " + id + " : " + parentId + " ] :: " + progress);
		}
	}

	/**
	 * The info is marked COMPLETED and then removed, so hasTask turns false and a later
	 * addSyncTask with the same id registers it as new.
	 */
	@Override
	public void onSyncComplete(SyncTask task, Bundle params) {
		if (task != null) {
			String taskId = task.getSyncInfoId();
			CloudAlbumSyncInfo syncInfo = taskMap.get(taskId);
			if (syncInfo != null) {
				syncInfo.state = CloudAlbumSyncInfo.STATE_COMPLETED;
				removeTask(syncInfo);
			}
			Intent intent = new Intent("sync.ACTION_COMPELETED");
			String id = task.getId();
			String parentId = task.getParentId();
			float progress = task.getProgress();
			intent.putExtra("sync.ID", id);
			intent.putExtra("sync.PARENT_ID", parentId);
			intent.putExtra("sync.PROGRESS", progress);
			// Each count is copied only when its key is present, so receivers must allow for
			// either extra being absent.
			if (params != null) {
				if (params.containsKey("sync.TOTAL_COUNT")) {
					intent.putExtra("sync.TOTAL_COUNT", params.getInt("sync.TOTAL_COUNT"));
				}
				if (params.containsKey("sync.COMPLETED_COUNT")) {
					intent.putExtra("sync.COMPLETED_COUNT", params.getInt("sync.COMPLETED_COUNT"));
				}
			}
			broadcast(intent);
			logInfo("【同步完成】" + " [ " + id + " : " + parentId + " ] :: " + progress);
			// Releases this task's slot and starts the next waiting id, if any.
			startNextTask(true);
		}
	}

	/**
	 * ACTION_CANCEL goes out only if the info is unregistered or not already in STATE_STOP. A
	 * repeated cancel for one info broadcasts once, but every call still decrements runningCount.
	 */
	@Override
	public void onSyncCancel(SyncTask task, Throwable e, Bundle params) {
		if (task != null) {
			boolean send = false;
			String taskId = task.getSyncInfoId();
			CloudAlbumSyncInfo syncInfo = taskMap.get(taskId);
			if (syncInfo != null) {
				if (syncInfo.state != CloudAlbumSyncInfo.STATE_STOP) {
					syncInfo.state = CloudAlbumSyncInfo.STATE_STOP;
					send = true;
				}
			} else {
				// An unregistered info always broadcasts, because there is no stored state to
				// check against.
				send = true;
			}
			String id = task.getId();
			String parentId = task.getParentId();
			float progress = task.getProgress();
			if (send) {
				Intent intent = new Intent("sync.ACTION_CANCEL");
				intent.putExtra("sync.ID", id);
				intent.putExtra("sync.PARENT_ID", parentId);
				intent.putExtra("sync.PROGRESS", progress);
				// Only the three known subclasses add sync.EXCEPTION_NAME; any other throwable, or
				// null, sends the cancel without that extra.
				if (e instanceof AbstractSyncException) {
					if (e instanceof UserCancelSyncException) {
						intent.putExtra("sync.EXCEPTION_NAME", "sync.EXCEPTION_USER_CANCEL");
					} else if (e instanceof AlbumSyncRemovedException) {
						intent.putExtra("sync.EXCEPTION_NAME", "sync.EXCEPTION_ALBUM_REMOVED");
					} else if (e instanceof AlbumSyncFailureException) {
						intent.putExtra("sync.EXCEPTION_NAME", "sync.EXCEPTION_ALBUM_FAILURE");
					}
				}
				if (params != null) {
					if (params.containsKey("sync.TOTAL_COUNT")) {
						intent.putExtra("sync.TOTAL_COUNT", params.getInt("sync.TOTAL_COUNT"));
					}
					if (params.containsKey("sync.COMPLETED_COUNT")) {
						intent.putExtra("sync.COMPLETED_COUNT", params.getInt("sync.COMPLETED_COUNT"));
					}
				}
				broadcast(intent);
			}
			logInfo("【同步中断】" + " [ " + id + " : " + parentId + " ] :: " + progress);
			// Runs even when no broadcast was sent, so each cancel callback releases a slot.
			startNextTask(true);
		}
	}

}
