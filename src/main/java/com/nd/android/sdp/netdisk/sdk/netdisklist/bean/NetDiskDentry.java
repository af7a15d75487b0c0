/*
 * A plain bean for one entry that flattens the content-service Dentry and its optional INode into
 * one object. setFromDentry and getDentry convert in each direction. The bean travels as a
 * Parcelable, written field by field, and as a Serializable, which lets stacks of entries go into
 * Intent extras and saved state. Identity rests on dentryId alone.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.INode;

import java.io.Serializable;
import java.util.UUID;

/**
 * 网盘中的一个目录项（文件夹或文件）及其文件节点信息
 */
public class NetDiskDentry implements Parcelable, Serializable {
    /**
     * Key of the entry. equals and hashCode depend on it, and it is null in a bean made with the
     * empty constructor until set.
     */
    private UUID dentryId;
    private UUID serviceId;
    private UUID parentId;
    private String path;
    private int type;
    private String name;
    /**
     * The activities show this as the display name and send it as file_name.
     */
    private String otherName;
    private int scope;
    private long uid;
    private int hits;
    private long createAt;
    private long updateAt;
    private long expireAt;
    private int flag;
    /**
     * Fields from here to iP mirror the INode. getDentry rebuilds an INode only when this id is
     * set.
     */
    private UUID iNodeId;
    private String md5;
    private long size;
    private String mIME;
    private String ext;
    private int links;
    private String iP;

    public NetDiskDentry() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
     * one side without the other shifts every later read.
     */
    protected NetDiskDentry(Parcel in) {
        // UUIDs are stored as serializables, and a null written there reads back as null.
        dentryId = (UUID) in.readSerializable();
        serviceId = (UUID) in.readSerializable();
        parentId = (UUID) in.readSerializable();
        path = in.readString();
        type = in.readInt();
        name = in.readString();
        otherName = in.readString();
        scope = in.readInt();
        uid = in.readLong();
        hits = in.readInt();
        createAt = in.readLong();
        updateAt = in.readLong();
        expireAt = in.readLong();
        flag = in.readInt();
        iNodeId = (UUID) in.readSerializable();
        md5 = in.readString();
        size = in.readLong();
        mIME = in.readString();
        ext = in.readString();
        links = in.readInt();
        iP = in.readString();
    }

    /**
     * 从内容服务的Dentry复制各字段
     */
    public void setFromDentry(Dentry dentry) {
        // Overwrites every top-level field. If the Dentry has no INode, the inode fields keep
        // their previous values.
        dentryId = dentry.getDentryId();
        serviceId = dentry.getServiceId();
        parentId = dentry.getParentId();
        path = dentry.getPath();
        type = dentry.getType();
        name = dentry.getName();
        otherName = dentry.getOtherName();
        scope = dentry.getScope();
        uid = dentry.getUid();
        hits = dentry.getHits();
        createAt = dentry.getCreateAt();
        updateAt = dentry.getUpdateAt();
        expireAt = dentry.getExpireAt();
        flag = dentry.getFlag();
        INode node = dentry.getINode();
        if (node != null) {
            iNodeId = node.getInodeId();
            md5 = node.getMd5();
            size = node.getSize();
            mIME = node.getMime();
            ext = node.getExt();
            links = node.getLinks();
            iP = node.getIp();
        }
    }

    /**
     * 转为内容服务的Dentry
     */
    public Dentry getDentry() {
        // Builds a new Dentry on each call, so changes to the result do not flow back into this
        // bean.
        Dentry dentry = new Dentry();
        dentry.setDentryId(dentryId);
        dentry.setServiceId(serviceId);
        dentry.setParentId(parentId);
        dentry.setPath(path);
        dentry.setType(type);
        dentry.setName(name);
        dentry.setOtherName(otherName);
        dentry.setScope(scope);
        dentry.setUid(uid);
        dentry.setHits(hits);
        dentry.setCreateAt(createAt);
        dentry.setUpdateAt(updateAt);
        dentry.setExpireAt(expireAt);
        dentry.setFlag(flag);
        // A null iNodeId attaches no INode at all, even when md5, size or other inode fields hold
        // values.
        if (iNodeId != null) {
            INode node = new INode();
            node.setInodeId(iNodeId);
            node.setMd5(md5);
            node.setSize(size);
            node.setMime(mIME);
            node.setExt(ext);
            node.setLinks(links);
            node.setIp(iP);
            dentry.setINode(node);
        }
        return dentry;
    }

    public UUID getDentryId() {
        return dentryId;
    }

    public void setDentryId(UUID dentryId) {
        this.dentryId = dentryId;
    }

    public UUID getServiceId() {
        return serviceId;
    }

    public void setServiceId(UUID serviceId) {
        this.serviceId = serviceId;
    }

    public UUID getParentId() {
        return parentId;
    }

    public void setParentId(UUID parentId) {
        this.parentId = parentId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public UUID getINodeId() {
        return iNodeId;
    }

    public void setINodeId(UUID iNodeId) {
        this.iNodeId = iNodeId;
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

    public String getMIME() {
        return mIME;
    }

    public void setMIME(String mIME) {
        this.mIME = mIME;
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

    public String getIP() {
        return iP;
    }

    public void setIP(String iP) {
        this.iP = iP;
    }

    /**
     * 同一dentryId即同一项
     */
    @Override
    public boolean equals(Object o) {
        // Only dentryId is compared, so the same entry loaded twice with different names or sizes
        // counts as equal. A bean with a null dentryId equals no object.
        return o instanceof NetDiskDentry && dentryId != null && dentryId.equals(((NetDiskDentry) o).dentryId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; otherwise the hash is the UUID's, so it stays consistent with
        // equals.
        return dentryId == null ? 0 : dentryId.hashCode();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout that the Parcel constructor reads back.
        dest.writeSerializable(dentryId);
        dest.writeSerializable(serviceId);
        dest.writeSerializable(parentId);
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(otherName);
        dest.writeInt(scope);
        dest.writeLong(uid);
        dest.writeInt(hits);
        dest.writeLong(createAt);
        dest.writeLong(updateAt);
        dest.writeLong(expireAt);
        dest.writeInt(flag);
        dest.writeSerializable(iNodeId);
        dest.writeString(md5);
        dest.writeLong(size);
        dest.writeString(mIME);
        dest.writeString(ext);
        dest.writeInt(links);
        dest.writeString(iP);
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<NetDiskDentry> CREATOR = new Creator<NetDiskDentry>() {
        @Override
        public NetDiskDentry createFromParcel(Parcel in) {
            return new NetDiskDentry(in);
        }

        @Override
        public NetDiskDentry[] newArray(int size) {
            return new NetDiskDentry[size];
        }
    };
}
