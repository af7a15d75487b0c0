// Stand-in for the ND content service client: a file entry of the service (id, name) and its inode (md5, size).
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Dentry {

    @JsonProperty("dentry_id")
    private String dentryId;
    @JsonProperty("name")
    private String name;
    private final INode mINode = new INode();

    public Dentry() {
    }

    public Dentry(String dentryId, String name) {
        this.dentryId = dentryId;
        this.name = name;
    }

    public String getDentryId() {
        return dentryId;
    }

    public String getName() {
        return name;
    }

    public INode getINode() {
        return mINode;
    }

    /** The stored file's md5 and size. */
    public static class INode {
        private String mMd5;
        private long mSize;

        public String getMd5() {
            return mMd5;
        }

        public void setMd5(String md5) {
            mMd5 = md5;
        }

        public long getSize() {
            return mSize;
        }

        public void setSize(long size) {
            mSize = size;
        }
    }
}
