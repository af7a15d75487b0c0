// Stand-in for the ND content service client com.nd.smartcan.content: a directory entry (dentry) of the content service and its file node, as its JSON reads; uploaded whole, or found by its MD5 ("quick upload").
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Dentry implements Serializable {

    /** type of a folder; a file is 1 */
    public static final int TYPE_DIRECTORY = 0;

    @JsonProperty("dentry_id")
    private UUID dentryId;
    @JsonProperty("service_id")
    private UUID serviceId;
    @JsonProperty("parent_id")
    private UUID parentId;
    @JsonProperty("path")
    private String path;
    @JsonProperty("type")
    private int type;
    @JsonProperty("name")
    private String name;
    @JsonProperty("other_name")
    private String otherName;
    @JsonProperty("scope")
    private int scope;
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("hits")
    private int hits;
    @JsonProperty("create_at")
    private long createAt;
    @JsonProperty("update_at")
    private long updateAt;
    @JsonProperty("expire_at")
    private long expireAt;
    @JsonProperty("flag")
    private int flag;
    @JsonProperty("inode")
    private INode iNode;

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

    public INode getINode() {
        return iNode;
    }

    public void setINode(INode iNode) {
        this.iNode = iNode;
    }

    /** Makes an entry for a file the service already holds with this MD5; a 400 DaoException when it holds none. */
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

    public static class DentryBuilder {

        private final Dentry mDentry = new Dentry();

        public DentryBuilder setName(String name) {
            mDentry.setName(name);
            return this;
        }

        public DentryBuilder setPath(String path) {
            mDentry.setPath(path);
            return this;
        }

        public DentryBuilder setScope(int scope) {
            mDentry.setScope(scope);
            return this;
        }

        public Dentry build() {
            return mDentry;
        }
    }

    // ---- upload (e-learning enrol forms) ----

    /**
     * Uploads a local file as this dentry in the given upload session, to the content service
     * named by the app config's cs_host, off the main thread; the listener hears the result (the
     * service's JSON answer) on the main thread.
     */
    public void upload(final String localPath, ExtendUploadData extendData, android.content.Context context,
                       final UUID session, final com.nd.smartcan.datatransfer.listener.IDataProcessListener listener)
            throws com.nd.smartcan.frame.exception.DaoException {
        final String host = com.nd.smartcan.appfactory.AppFactory.instance().getEnvironment("cs_host", "");
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = host + "/v0.1/upload?session=" + session + "&path=" + encode(path) + "&name=" + encode(name);
                try {
                    java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    java.io.OutputStream out = connection.getOutputStream();
                    java.nio.file.Files.copy(new java.io.File(localPath).toPath(), out);
                    out.close();
                    if (connection.getResponseCode() >= 400) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    java.util.Scanner scanner = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    final String result = scanner.hasNext() ? scanner.next() : "";
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNotifyPostExecute(url, localPath, false, result);
                        }
                    });
                } catch (final java.io.IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNotifyPostFail(url, localPath, false, e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
