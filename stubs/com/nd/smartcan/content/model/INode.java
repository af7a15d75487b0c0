// Stand-in for the ND content service client com.nd.smartcan.content: a directory entry (dentry) of the content service and its file node, as its JSON reads.
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class INode implements Serializable {

    @JsonProperty("inode_id")
    private UUID inodeId;
    @JsonProperty("md5")
    private String md5;
    @JsonProperty("size")
    private long size;
    @JsonProperty("mime")
    private String mime;
    @JsonProperty("ext")
    private String ext;
    @JsonProperty("links")
    private int links;
    @JsonProperty("ip")
    private String ip;
    @JsonProperty("create_at")
    private long createAt;

    public UUID getInodeId() {
        return inodeId;
    }

    public void setInodeId(UUID inodeId) {
        this.inodeId = inodeId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getLinks() {
        return links;
    }

    public void setLinks(int links) {
        this.links = links;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }
}
