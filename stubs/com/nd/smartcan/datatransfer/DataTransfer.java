// Stand-in for the ND platform library com.nd.smartcan.datatransfer: file downloads on worker threads, resumed from a partial file, callbacks on the configured handler; a stopped task ends with a null result.
package com.nd.smartcan.datatransfer;

import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForDownFile;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DataTransfer {

    private static final DataTransfer INSTANCE = new DataTransfer();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /** 进行中的任务 id -> 是否继续 */
    private final Map<String, Boolean> mTasks = new ConcurrentHashMap<String, Boolean>();
    private DataTransferConfiguration mConfiguration;

    private DataTransfer() {
    }

    public static DataTransfer getInstance() {
        return INSTANCE;
    }

    public void init(DataTransferConfiguration configuration) {
        mConfiguration = configuration;
    }

    public String downFile(String url, String localPath, IDataProcessListener listener) {
        return downFile(url, localPath, listener, new DataProcessOptions.Builder().build());
    }

    /** @return 任务 id, 用于 stop */
    public String downFile(final String url, final String localPath, final IDataProcessListener listener,
                           final DataProcessOptions options) {
        final String taskId = UUID.randomUUID().toString();
        final Handler handler = mConfiguration != null ? mConfiguration.mHandler : new Handler(Looper.getMainLooper());
        mTasks.put(taskId, true);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNotifyBeginExecute(url, localPath, true);
                    }
                });
                try {
                    File file = new File(localPath);
                    long from = file.isFile() ? file.length() : 0;
                    HttpURLConnection conn = options.mFileDownloader.open(url, from);
                    boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                    final long start = append ? from : 0;
                    final long total = start + conn.getContentLength();
                    boolean done = options.mDataProcessor.process(conn.getInputStream(), file, append, start,
                            new DefaultDataProcessorForDownFile.Progress() {
                                @Override
                                public boolean onProgress(final long progress) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onNotifyProgress(url, localPath, true, progress, total);
                                        }
                                    });
                                    return Boolean.TRUE.equals(mTasks.get(taskId));
                                }
                            });
                    conn.disconnect();
                    // 停止的任务以空结果结束
                    final Object result = done ? localPath : null;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNotifyPostExecute(url, localPath, true, result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNotifyPostFail(url, localPath, true, e);
                        }
                    });
                } finally {
                    mTasks.remove(taskId);
                }
            }
        });
        return taskId;
    }

    public void stop(String taskId) {
        stop(taskId, false);
    }

    /** 停止任务, 已下载的部分留在文件中, 下次从那里继续 */
    public void stop(String taskId, boolean deleteFile) {
        if (taskId != null && mTasks.containsKey(taskId)) {
            mTasks.put(taskId, false);
        }
    }
}
