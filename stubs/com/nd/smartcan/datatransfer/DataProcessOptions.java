// Stand-in for the ND platform library com.nd.smartcan.datatransfer: the downloader and processor of one transfer.
package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForDownFile;

public class DataProcessOptions {

    final BaseFileDownLoader mFileDownloader;
    final DefaultDataProcessorForDownFile mDataProcessor;

    private DataProcessOptions(Builder builder) {
        mFileDownloader = builder.mFileDownloader;
        mDataProcessor = builder.mDataProcessor;
    }

    public static class Builder {
        private BaseFileDownLoader mFileDownloader = new BaseFileDownLoader();
        private DefaultDataProcessorForDownFile mDataProcessor = new DefaultDataProcessorForDownFile();

        public Builder fileDownloader(BaseFileDownLoader fileDownloader) {
            mFileDownloader = fileDownloader;
            return this;
        }

        public Builder dataProcessor(DefaultDataProcessorForDownFile dataProcessor) {
            mDataProcessor = dataProcessor;
            return this;
        }

        public DataProcessOptions build() {
            return new DataProcessOptions(this);
        }
    }
}
