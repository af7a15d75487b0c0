// Stand-in for the ND content service client: a file entry of the service (id, directory, name, scope) and its inode (md5, size), uploaded whole or found by its MD5 ("quick upload").
package com.nd.smartcan.content.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ParamsType;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Dentry {

    @JsonProperty("dentry_id")
    private String dentryId;
    @JsonProperty("path")
    private String path;
    @JsonProperty("name")
    private String name;
    @JsonProperty("scope")
    private int scope;
    @JsonProperty("inode")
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

    public INode getINode() {
        return mINode;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    /** Makes an entry for a file the service already holds with this MD5; a 404 DaoException when it holds none. */
    public Dentry quickUploadByMd5(String md5, int expireDays, UUID session) throws DaoException {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("md5", md5);
        body.put("path", path);
        body.put("name", name);
        body.put("scope", scope);
        body.put("expire_days", expireDays);
        ClientResource resource = new ClientResource(CsManager.getCsBaseUrl() + "/v0.1/upload/actions/quick?session=" + session);
        try {
            return resource.post(body, Dentry.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** Uploads the local file into this entry's directory and tells the listener how it went. */
    public void upload(String localPath, ExtendUploadData data, Context context, UUID session, IDataProcessListener listener) throws DaoException {
        String serverPath = path + "/" + name;
        listener.onNotifyBeginExecute(serverPath, localPath, true);
        ClientResource resource = new ClientResource(CsManager.getCsBaseUrl() + "/v0.1/upload?session=" + session);
        resource.setParamsType(ParamsType.FORM);
        resource.addField("path", path);
        resource.addField("name", name);
        resource.addField("scope", String.valueOf(scope));
        resource.addField("expire_days", String.valueOf(data == null ? 0 : data.getExpireDays()));
        File file = new File(localPath);
        resource.addField("file", file);
        try {
            String result = resource.post();
            listener.onNotifyProgress(serverPath, localPath, true, file.length(), file.length());
            listener.onNotifyPostExecute(serverPath, localPath, true, result);
        } catch (ResourceException e) {
            DaoException error = new DaoException(e);
            listener.onNotifyPostFail(serverPath, localPath, true, error);
            throw error;
        }
    }

    /** Builds an entry. */
    public static class DentryBuilder {

        private final Dentry mDentry = new Dentry();

        public DentryBuilder setName(String name) {
            mDentry.name = name;
            return this;
        }

        public DentryBuilder setPath(String path) {
            mDentry.path = path;
            return this;
        }

        public DentryBuilder setScope(int scope) {
            mDentry.scope = scope;
            return this;
        }

        public Dentry build() {
            return mDentry;
        }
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
