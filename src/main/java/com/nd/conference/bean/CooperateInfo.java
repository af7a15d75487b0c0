/*
 * Serializable holder of a document's dentry id, file name, md5 and organizer.
 */
package com.nd.conference.bean;

import java.io.Serializable;

/**
 * 会议正在协同的文档
 */
public class CooperateInfo implements Serializable {
    public String dentry_id;
    public String filename;
    public String md5;
    public String organizer;
}
