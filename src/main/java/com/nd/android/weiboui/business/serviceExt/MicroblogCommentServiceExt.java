/*
 * Posts a comment through MicroblogDao, with the virtual org ids from GlobalSetting, and turns the
 * reply into a MicroblogCommentExt. Only id and content are read from the reply.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * Comments on the microblog server.
 */
public class MicroblogCommentServiceExt {

    /**
     * @param uid           the post's author
     * @param isComposeMore also forward the post
     */
    public MicroblogCommentExt createMicroComment(MicroblogScope scope, long uid, String microblogId, String content,
                                                  boolean isComposeMore) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("content", content);
        body.put("author", uid);
        // True asks for the post to be forwarded along with the comment.
        body.put("forward", isComposeMore);
        // A null scope sends both scope fields as null instead of failing.
        body.put("scope_id", scope == null ? null : scope.scopeId);
        body.put("scope_type", scope == null ? null : scope.scopeType);
        // The returned comment has no user; callers that show an author must call setUser.
        return MicroblogCommentExt.fromJson(new MicroblogDao().post("/c/microblogs/" + microblogId + "/comments", body,
                GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId()));
    }
}
