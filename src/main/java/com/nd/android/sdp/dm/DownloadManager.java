/*
 * A singleton that downloads a URL into a file on its own thread, one thread per URL. start saves
 * a DOWNLOADING record and spawns the thread; download streams bytes to disk, saves the record and
 * notifies the shared observer at throttled intervals, and ends in FINISHED, PAUSING or ERROR.
 * mRunning makes sure a URL has at most one thread, and mPausing carries pause requests from any
 * thread to the download loop. Records are kept as JSON in SharedPreferences, keyed by URL, which
 * is what lets an interrupted download resume from the bytes already on disk.
 */
package com.nd.android.sdp.dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;

import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理：按url下载到指定文件，可暂停和续传；记录保存在SharedPreferences中，进度和结果通知登记的监听者
 */
public enum DownloadManager {
    INSTANCE;

    /**
     * SharedPreferences file in which each key is a URL and each value is that download's JSON
     * record.
     */
    private static final String PREFS = "download_manager";
    /** 进度通知的最短间隔 */
    private static final long PROGRESS_INTERVAL = 200;
    /** 连接和读取的超时(毫秒)，网络停滞时下载以失败结束 */
    private static final int TIMEOUT = 10000;

    /**
     * One observer serves every download, so each listener sees events for all URLs.
     */
    private final DownloadObserver mObserver = new DownloadObserver();
    /** 正在下载的url */
    private final Set<String> mRunning = ConcurrentHashMap.newKeySet();
    /** 要求暂停的url */
    private final Set<String> mPausing = ConcurrentHashMap.newKeySet();

    public void registerDownloadListener(Context context, DownloadObserver.OnDownloadLisener listener) {
        mObserver.register(listener);
    }

    public void unregisterDownloadListener(DownloadObserver.OnDownloadLisener listener) {
        mObserver.unregister(listener);
    }

    /**
     * 开始或继续下载；已在下载时不重复开始
     */
    public void start(Context context, final String url, String md5, final DownloadOptions options) {
        // add returns false when the URL is already running, so a second start is ignored; the
        // concurrent set makes this check-and-add atomic.
        if (!mRunning.add(url)) {
            return;
        }
        // Clears any stale pause request so the new run is not stopped on its first buffer.
        mPausing.remove(url);
        // The application context is used because the thread can outlive the caller.
        final Context app = context.getApplicationContext();
        final BaseDownloadInfo info = new BaseDownloadInfo(url, md5,
                new File(options.getParentDirPath(), options.getFileName()).getPath());
        BaseDownloadInfo saved = read(app, url);
        // Resumes only when the saved record points to the same file and is not FINISHED. The
        // resume offset is the file's real length rather than the saved currentSize, because bytes
        // written after the last throttled save would otherwise be missed: saved 1000 with a file
        // of 1200 resumes from 1200.
        if (saved != null && saved.getFilePath().equals(info.getFilePath()) && saved.getState() != State.FINISHED) {
            info.setCurrentSize(new File(saved.getFilePath()).length());
        }
        info.setState(State.DOWNLOADING);
        // Saved before the thread starts, so getDownloadInfo already reports DOWNLOADING.
        save(app, info);
        new Thread("download " + url) {
            @Override
            public void run() {
                try {
                    download(app, info, options);
                } finally {
                    // Runs even on failure, so the URL can be started again.
                    mRunning.remove(url);
                }
            }
        }.start();
    }

    private void download(Context context, BaseDownloadInfo info, DownloadOptions options) {
        String url = info.getUrl();
        log(options, url, "start from " + info.getCurrentSize());
        HttpURLConnection conn = null;
        try {
            Uri.Builder uri = Uri.parse(url).buildUpon();
            // Extra parameters are appended as query parameters, encoded by Uri.Builder, in the
            // order they were added.
            for (Map.Entry<String, String> param : options.getUrlParams().entrySet()) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
            conn = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (info.getCurrentSize() > 0) {
                // Asks the server for only the bytes not yet on disk.
                conn.setRequestProperty("Range", "bytes=" + info.getCurrentSize() + "-");
            }
            int code = conn.getResponseCode();
            // Any other status, such as 416 when the range lies past the end, ends the download
            // with that status code.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(context, info, options, code);
                return;
            }
            // 206 means the range was honoured, so the file is appended to; 200 means the full
            // body was sent, so the size is reset to 0 and the file is truncated.
            boolean resume = code == HttpURLConnection.HTTP_PARTIAL;
            if (!resume) {
                info.setCurrentSize(0);
            }
            long length = conn.getContentLengthLong();
            // Content length covers only this response, so the total adds the bytes already held:
            // 1200 + 800 = 2000. An unknown length leaves the total at -1 until the end.
            info.setTotalSize(length < 0 ? -1 : info.getCurrentSize() + length);
            File file = new File(info.getFilePath());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // The start time and start size measure speed for this session only, excluding earlier
            // sessions.
            long start = SystemClock.elapsedRealtime();
            long startSize = info.getCurrentSize();
            long lastNotified = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, resume)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    info.setCurrentSize(info.getCurrentSize() + n);
                    long now = SystemClock.elapsedRealtime();
                    // Checked after each buffer has been written, so a pause takes effect within
                    // one buffer; remove consumes the request, and the bytes already written stay
                    // for resuming.
                    if (mPausing.remove(info.getUrl())) {
                        info.setState(State.PAUSING);
                        save(context, info);
                        log(options, url, "paused at " + info.getCurrentSize());
                        mObserver.pause(url);
                        return;
                    }
                    // Throttled to one notification per 200 ms, but the final chunk is always
                    // reported when the total is known.
                    if (now - lastNotified >= PROGRESS_INTERVAL || info.getCurrentSize() == info.getTotalSize()) {
                        lastNotified = now;
                        // Bytes per second for this session: 500000 bytes in 2500 ms gives 200000;
                        // max(1, ...) avoids dividing by zero in the first millisecond.
                        long speed = (info.getCurrentSize() - startSize) * 1000 / Math.max(1, now - start);
                        save(context, info);
                        mObserver.progress(url, info.getCurrentSize(), info.getTotalSize(), speed);
                    }
                }
            }
            // With an unknown length, the total becomes the number of bytes actually received.
            if (info.getTotalSize() < 0) {
                info.setTotalSize(info.getCurrentSize());
            }
            info.setState(State.FINISHED);
            save(context, info);
            log(options, url, "finished, " + info.getTotalSize() + " bytes");
            mObserver.complete(url);
        } catch (IOException e) {
            // Connection, timeout and write failures are reported with code -1 instead of an HTTP
            // status.
            fail(context, info, options, -1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Marks the record ERROR, persists it, logs it, then notifies listeners.
     */
    private void fail(Context context, BaseDownloadInfo info, DownloadOptions options, int code) {
        info.setState(State.ERROR);
        save(context, info);
        log(options, info.getUrl(), "failed: " + code);
        mObserver.error(info.getUrl(), code);
    }

    private static void log(DownloadOptions options, String url, String message) {
        // The logger is optional.
        if (options.getDownloadLogger() != null) {
            options.getDownloadLogger().log(url, message);
        }
    }

    /**
     * 暂停正在进行的下载，已下载的部分保留以便续传
     */
    public void pause(Context context, String url) {
        // A request is recorded only while the URL is running, so pausing an idle URL does
        // nothing.
        if (mRunning.contains(url)) {
            mPausing.add(url);
        }
    }

    /**
     * 该url的下载记录，没有时为null
     */
    @SuppressWarnings("unchecked")
    public <T extends IDownloadInfo> T getDownloadInfo(Context context, Class<T> infoClass, String url)
            throws IllegalAccessException, InstantiationException {
        // The stored record is always parsed as BaseDownloadInfo and cast to T, so T must be a
        // type that BaseDownloadInfo satisfies.
        return (T) read(context.getApplicationContext(), url);
    }

    /**
     * 已完整下载、内容为该md5的文件，没有时为null
     */
    public File getDownloadedFile(Context context, String md5) {
        // Scans every record and returns the first match, so the lookup cost grows with the number
        // of records.
        for (Object json : prefs(context.getApplicationContext()).getAll().values()) {
            try {
                // The cast holds because save writes only String values into this preferences
                // file.
                BaseDownloadInfo info = BaseDownloadInfo.fromJson((String) json);
                File file = new File(info.getFilePath());
                // Besides a FINISHED record with an equal md5, the file must still exist on disk.
                if (info.getState() == State.FINISHED && md5 != null && md5.equals(info.getMd5()) && file.isFile()) {
                    return file;
                }
            } catch (JSONException e) {
                // a record this version cannot read
            }
        }
        return null;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static BaseDownloadInfo read(Context context, String url) {
        String json = prefs(context).getString(url, null);
        try {
            // Returns null for both a missing record and one that cannot be parsed.
            return json == null ? null : BaseDownloadInfo.fromJson(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void save(Context context, BaseDownloadInfo info) {
        try {
            prefs(context).edit().putString(info.getUrl(), info.toJson()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
