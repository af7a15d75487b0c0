// Stand-in for the ND content service library com.nd.smartcan.content: the sizes its images come in.
package com.nd.smartcan.content;

public class CsManager {

    public enum CS_FILE_SIZE {
        SIZE_80(80);

        private final int mSize;

        CS_FILE_SIZE(int size) {
            mSize = size;
        }

        public int getSize() {
            return mSize;
        }
    }
}
