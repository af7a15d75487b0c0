package com.nd.android.weiboui.business.serviceExt;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * My collection of posts on the microblog server.
 */
public class MicroblogFavoriteServiceExt {

    /** @return how many collected the post since */
    public long setFavorite(String microblogId, boolean favorite) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("favorite", favorite);
        return new MicroblogDao().post("/c/microblogs/" + microblogId + "/favorite", body,
                GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId()).optLong("favorite_num");
    }
}
