/*
 * A chat_file_upload row keyed by the id of the message that sent the file.
 */
package com.nd.module_im.chatfilelist.bean;

import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 群文件的上传记录, 按发出它的消息
 */
@Table(name = "chat_file_upload")
public class UploadDentry {
    /**
     * The message id is the primary key and is set by the caller, not generated.
     */
    @Id(column = "msg_id")
    @NoAutoIncrement
    private String mMsgId;

    public String getMsgId() {
        return mMsgId;
    }
}
