// Stand-in for the ND platform library com.nd.smartcan.datatransfer: the default downloader and the handler callbacks run on.
package com.nd.smartcan.datatransfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;

public class DataTransferConfiguration {

    final BaseFileDownLoader mFileDownloader;
    final Handler mHandler;

    private DataTransferConfiguration(Builder builder) {
        mFileDownloader = builder.mFileDownloader;
        mHandler = builder.mHandler;
    }

    public static class Builder {
        private BaseFileDownLoader mFileDownloader = new BaseFileDownLoader();
        private Handler mHandler = new Handler(Looper.getMainLooper());

        public Builder(Context context) {
        }

        public Builder fileDownloader(BaseFileDownLoader fileDownloader) {
            mFileDownloader = fileDownloader;
            return this;
        }

        public Builder handler(Handler handler) {
            mHandler = handler;
            return this;
        }

        public DataTransferConfiguration build() {
            return new DataTransferConfiguration(this);
        }
    }
}
