/*
 * Shows a single file download. The intent supplies a URL, an optional title and an optional MD5,
 * and the URL determines the file name and its path under a fixed folder on external storage.
 * startDownload either finds a matching local file and goes straight to the open state, or starts
 * a DataTransfer download whose listener updates the progress bar and text. The listener then
 * switches to the open or continue state. mCurrentTaskId links the running task to stop, continue
 * and onDestroy, while completeDownload and stopDownload decide which of the progress, continue
 * and open views are visible.
 */
package com.nd.sdp.android.webstorm.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.sdp.android.webstorm.R;
import com.nd.sdp.android.webstorm.utils.FileUtils;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;

/**
 * 文件下载activity
 */

public class DownloadActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "DownloadActivity";

    public static final String EXTRA_DOWNLOAD_URL = "EXTRA_DOWNLOAD_URL";
    public static final String EXTRA_FILE_TITLE = "EXTRA_FILE_TITLE";
    public static final String EXTRA_FILE_MD5 = "EXTRA_FILE_MD5";

    private ImageButton mBackImageButton;
    private TextView mTitleBarTextView;
    private TextView mTitleTextView;
    private ProgressBar mDownloadProgressBar;
    private TextView mDownloadProgressTextView;
    private ImageView mStopDownloadImageView;
    private Button mContinueDownloadButton;
    private Button mOpenButton;

    private View mDownloadProgressView;


    /**
     * Empty until a download is started; stopDownload does nothing while it is empty, which is the
     * case when a matching file already existed.
     */
    private String mCurrentTaskId = "";

    /**
     * Built when the instance is created; onCreate appends the file name from the URL to get
     * mLocalFilePath.
     */
    private String mDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/homework/downlaod/";
    private String mFileName = "";
    private String mLocalFilePath = "";
    private String mDownloadUrl = "";
    private String mTitle = "";
    private String mFileMd5 = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkc_activity_download);

        mDownloadUrl = getIntent().getStringExtra(EXTRA_DOWNLOAD_URL);
        mTitle = getIntent().getStringExtra(EXTRA_FILE_TITLE);
        mFileMd5 = getIntent().getStringExtra(EXTRA_FILE_MD5);

        // With no URL, the file name and local path stay empty, the title is left as passed, and
        // startDownload and openFile do nothing.
        if (!TextUtils.isEmpty(mDownloadUrl)) {
            mFileName = FileUtils.getFileName(mDownloadUrl);
            mLocalFilePath = mDownloadPath + mFileName;

            // The title falls back to the file name taken from the URL.
            if(TextUtils.isEmpty(mTitle)) {
                mTitle = mFileName;
            }
        }

        mTitleBarTextView = (TextView) findViewById(R.id.tv_title);
        mTitleBarTextView.setText(R.string.hkc_attachment);

        mBackImageButton = (ImageButton) findViewById(R.id.ibtn_back);
        mBackImageButton.setOnClickListener(this);

        mTitleTextView = (TextView) findViewById(R.id.hkc_tv_title);
        mTitleTextView.setText(mTitle);

        mDownloadProgressBar = (ProgressBar) findViewById(R.id.hkc_pb_download);
        mDownloadProgressTextView = (TextView) findViewById(R.id.hkc_tv_download_progress);
        mStopDownloadImageView = (ImageView) findViewById(R.id.hkc_btn_stop);
        mStopDownloadImageView.setOnClickListener(this);

        mContinueDownloadButton = (Button) findViewById(R.id.hkc_btn_download_continue);
        mContinueDownloadButton.setOnClickListener(this);
        mOpenButton = (Button) findViewById(R.id.hkc_btn_open);
        mOpenButton.setOnClickListener(this);

        mDownloadProgressView = findViewById(R.id.hkc_ll_download_progress);


        findViewById(R.id.tr_btn).setVisibility(View.GONE);

        startDownload();
    }

    /**
     * Returns true when the file exists and either no MD5 was given or the computed MD5 equals the
     * given one. Because equals is case-sensitive, the given MD5 must use the same letter case as
     * Md5.getFileMD5 output.
     */
    private boolean isFileDownloaded() {
        File localFile =  new File(mLocalFilePath);
         boolean isFileExist = localFile != null && localFile.exists();
        if(isFileExist) {
            if(TextUtils.isEmpty(mFileMd5)) {
                return true;
            }
            //如果文件存在，比较md5判断该文件是否是要下载的文件
            String md5Value = Md5.getFileMD5(localFile);
            Log.d(TAG, "--本地文件的md5值为：" + md5Value);
            if(mFileMd5.equals(md5Value)) {
                return true;
            }
        }
        return false;
    }

    private void startDownload() {
        //开始下载文件
        if (!TextUtils.isEmpty(mDownloadUrl)) {
            // A matching local file skips the transfer entirely, so no task id is stored.
            if(isFileDownloaded()) {
                completeDownload();
            } else {
                IDataProcessListener dataProcessListener = new FileDownloadListener();
                // The returned id replaces any earlier one, so stop and onDestroy act on the
                // latest task.
                mCurrentTaskId = DataTransfer.getInstance().downFile(mDownloadUrl, mLocalFilePath, dataProcessListener);
            }
        }
    }

    private void stopDownload() {
        //停止下载
        if (!TextUtils.isEmpty(mCurrentTaskId)) {
            //暂停下载任务
            DataTransfer.getInstance().stop(mCurrentTaskId, false);
            mDownloadProgressView.setVisibility(View.GONE);
            mDownloadProgressTextView.setVisibility(View.GONE);

            mContinueDownloadButton.setVisibility(View.VISIBLE);
            mOpenButton.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the progress views, then startDownload re-checks the local file. A file that is
     * already complete therefore goes straight to the open state instead of downloading again.
     */
    private void continueDownload() {
        //任务继续执行
        mDownloadProgressView.setVisibility(View.VISIBLE);
        mDownloadProgressTextView.setVisibility(View.VISIBLE);
        mContinueDownloadButton.setVisibility(View.GONE);
        mOpenButton.setVisibility(View.GONE);
        startDownload();
    }

    /**
     * Hides progress and continue and shows open; it is reached either from an existing matching
     * file or from a successful transfer.
     */
    private void completeDownload() {
        //文件下载完成
        mDownloadProgressView.setVisibility(View.GONE);
        mDownloadProgressTextView.setVisibility(View.GONE);
        mContinueDownloadButton.setVisibility(View.GONE);
        mOpenButton.setVisibility(View.VISIBLE);
    }

    private void openFile() {
        // Skipped when no URL was passed, since the path is then empty.
        if(!TextUtils.isEmpty(mLocalFilePath)) {
            FileUtils.openFile(this, mLocalFilePath);
        }
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (R.id.hkc_btn_stop == viewId) {
            stopDownload();
        } else if (R.id.hkc_btn_download_continue == viewId) {
            continueDownload();
        } else if (R.id.hkc_btn_open == viewId) {
            openFile();
        } else if(R.id.ibtn_back == viewId) {
            finish();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Halts any running transfer when the screen goes away. Because mCurrentTaskId is not
        // cleared on completion, stop is also called with the id of a finished task.
        stopDownload();
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    class FileDownloadListener implements IDataProcessListener {

        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isUpOrDownFile) {
            Log.d(TAG, "--文件【下载开始】：" + remoteUrl);
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isUpOrDownFile, long soFarBytes, long totalBytes) {
            if (mDownloadProgressBar != null) {
                // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                // 51200 / 2048 = 25. totalBytes must be non-zero, as long division by zero throws
                // ArithmeticException.
                int progress = (int) ((soFarBytes * 100) / totalBytes);
                mDownloadProgressBar.setProgress(progress);
            }

            if (mDownloadProgressTextView != null) {
                // Formats both sizes with FileUtils.convertFileSize and places the pair, joined by
                // a slash, into the hkc_download_progress string.
                String countStr = FileUtils.convertFileSize(soFarBytes) + "/" + FileUtils.convertFileSize(totalBytes);
                mDownloadProgressTextView.setText(getString(R.string.hkc_download_progress, countStr));
            }
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isUpOrDownFile, Exception e) {
            Log.d(TAG, "--文件【下载失败】：" + remoteUrl);
            // A failure lands in the same paused state as a user stop, so the continue button lets
            // the user retry.
            stopDownload();
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isUpOrDownFile, Object obj) {
            // A non-null, non-empty result counts as a finished download; a null or empty one is
            // treated as a pause, and stopDownload shows the continue button.
            if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                Log.d(TAG, "--文件【下载完成】：" + remoteUrl);
                //下载成功，显示打开按钮
                completeDownload();
            } else {
                Log.d(TAG, "--文件【下载暂停】：" + remoteUrl);
                //下载暂停，显示继续下载按钮
                stopDownload();
            }
        }
    }

}
