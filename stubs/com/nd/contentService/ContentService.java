// Stand-in for the ND content service client (com.nd.contentService, outside code): the content-service host is the cs_host of app/config.json; files are read by their dentry id.
package com.nd.contentService;

import android.content.Context;
import android.os.Handler;

import com.nd.smartcan.appfactory.AppFactory;

public enum ContentService {
    instance;

    private volatile String mHost;

    /** Reads the host from the app's config; the handler is where the real client posts its results. */
    public void initDentry(Handler handler, Context context) {
        mHost = AppFactory.instance().getEnvironment("cs_host");
    }

    String getHost() {
        if (mHost == null) {
            mHost = AppFactory.instance().getEnvironment("cs_host");
        }
        return mHost;
    }

    public String getDownloadUrl(String dentryId) {
        return getHost() + "/v0.1/download?dentryId=" + dentryId;
    }

    public String getDownloadFileUrl(String dentryId) {
        return getDownloadUrl(dentryId);
    }

    /** A picture's thumbnail of the given width. */
    public String getDownloadPictureUrl(String dentryId, int size) {
        return getDownloadUrl(dentryId) + "&size=" + size;
    }

    public String getAvatarUrl(long uid) {
        return getHost() + "/v0.1/avatar/" + uid;
    }

    /**
     * With isCheckMd5, first asks the host for a file it holds with the entity's md5 (quick upload), so a file
     * known by its md5 alone needs no local copy; otherwise uploads the entity's file (ContentService_Upload) and reports to the listener on the upload's thread, with the
     * file's md5 and size in the dentry; progressInterval, width and height are not used here.
     */
    public void doUploadFile(Context context, final ContentServiceUploadEntity entity, int progressInterval, int width,
                             int height, final com.nd.contentService.interfaces.ContentServiceRequestListener listener,
                             boolean isCheckMd5) throws ContentServiceException {
        if (entity == null || entity.file == null || !entity.file.isFile() && !isCheckMd5) {
            throw new ContentServiceException("no file to upload");
        }
        final ContentServiceTransmitListener transmit = new ContentServiceTransmitListener() {
            @Override
            public void onRefreshSession(ContentServiceUploadEntity e) throws com.nd.smartcan.core.restful.ResourceException {
                listener.onRefreshSession(e);
            }

            @Override
            public void onProgressed(String filePath, long done, long total) {
                listener.onProgressed(filePath, done, total);
            }

            @Override
            public boolean isCancelled(String filePath) {
                return false;
            }

            @Override
            public void onSuccess(String filePath, String dentryId, String response) {
                com.nd.smartcan.content.model.Dentry dentry = new com.nd.smartcan.content.model.Dentry();
                dentry.setDentryId(java.util.UUID.fromString(dentryId));
                dentry.setName(entity.fileName);
                com.nd.smartcan.content.model.INode node = new com.nd.smartcan.content.model.INode();
                node.setMd5(entity.fileMd5);
                node.setSize(entity.file.length());
                dentry.setINode(node);
                listener.onUploadSuccess(filePath, dentry, entity.fileMd5);
            }

            @Override
            public void onFail(String filePath, String message, int code) {
                listener.onException(null, filePath, false, new Exception(code + " " + message));
            }
        };
        final ContentServiceExceptionListener exceptions = new ContentServiceExceptionListener() {
            @Override
            public void onException(String filePath, String message, boolean retry, Exception e) {
            }
        };
        if (!isCheckMd5 || entity.fileMd5 == null || entity.fileMd5.isEmpty()) {
            new ContentService_Upload().doUpload(context, entity, transmit, exceptions);
            return;
        }
        // a file the service already holds with this md5 is not sent again; else its bytes go up
        final Context from = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.nd.smartcan.content.model.Dentry found;
                try {
                    found = new com.nd.smartcan.content.model.Dentry.DentryBuilder().setPath(entity.path).setName(entity.fileName)
                            .build().quickUploadByMd5(entity.fileMd5, 0, java.util.UUID.fromString(entity.session));
                } catch (Exception e) {
                    new ContentService_Upload().doUpload(from, entity, transmit, exceptions);
                    return;
                }
                listener.onUploadSuccess(entity.file.getAbsolutePath(), found, entity.fileMd5);
            }
        }, "cs-quick-upload").start();
    }
}
