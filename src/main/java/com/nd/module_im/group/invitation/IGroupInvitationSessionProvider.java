/*
 * Supplies the content service session that invitation image and video tiles use for their
 * uploads.
 */
package com.nd.module_im.group.invitation;

import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;

import rx.Observable;

/**
 * 邀请函图片与视频上传所用的内容服务会话
 */
public interface IGroupInvitationSessionProvider {
    Observable<CSSession> getInvitationSessionObservable();
}
