/*
 * Gives access to chat-file upload records. The singleton hands out Upload objects, and each
 * Upload builds a DbOperator over the contact database that finds and deletes UploadDentry rows by
 * message id.
 */
package com.nd.module_im.chatfilelist;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.chatfilelist.bean.UploadDentry;

import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 聊天文件: 各类会话(1 单聊, 2 群聊)的文件上传记录
 */
public final class ChatFileSdk {
    private static final ChatFileSdk INSTANCE = new ChatFileSdk();

    public static ChatFileSdk getInstance() {
        return INSTANCE;
    }

    public Upload getUpload(int type) {
        return new Upload();
    }

    public static class Upload {
        public DbOperator getDbOperator() {
            // Every call builds a new DbOperator around the util that ContactDbUtil.createDbUtil
            // returns for the global context.
            return new DbOperator(ContactDbUtil.createDbUtil(IMGlobalVariable.getContext()));
        }
    }

    public static class DbOperator {
        private final IMDbUtils mDb;

        DbOperator(IMDbUtils db) {
            mDb = db;
        }

        public UploadDentry dbGetUploadDentryByMsgId(String msgId) throws DbException {
            return mDb.findById(UploadDentry.class, msgId);
        }

        public void dbDelete(UploadDentry dentry) throws DbException {
            // Deletes every UploadDentry row whose msg_id equals the dentry's message id.
            // DbException propagates to the caller.
            mDb.delete(UploadDentry.class, "msg_id=?", dentry.getMsgId());
        }
    }
}
