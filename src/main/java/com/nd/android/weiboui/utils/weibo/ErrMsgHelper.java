/*
 * Turns a failed request's DaoException into user text through the shared social error helper.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;

import com.nd.android.weiboui.R;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import utils.SocialErrorMsgHelper;

/**
 * The text for a failed microblog request: the server code's string ("/" read as "_"), else the
 * server's message, else a general failure.
 */
public final class ErrMsgHelper {

    /**
     * Only the prefix replacement is supplied, "/" to "_". The ignore and server-message lists are
     * returned as null.
     */
    private static final SocialErrorMsgHelper.IGetSpecialCode RULES = new SocialErrorMsgHelper.IGetSpecialCode() {
        @Override
        public Set<String> getIgnoreCodes() {
            return null;
        }

        @Override
        public String[] getUseServerMsgCodes() {
            return null;
        }

        @Override
        public Map<String, String> getReplacePrefixCodes() {
            return Collections.singletonMap("/", "_");
        }
    };

    private ErrMsgHelper() {
    }

    public static String getDaoExceptionErrMsg(Context context, DaoException e) {
        String msg = e == null ? null : SocialErrorMsgHelper.getDaoErrorMsg(context, e, RULES);
        // A null exception, or a null result from the helper, falls back to the generic
        // request-failed string.
        return msg == null ? context.getString(R.string.weibo_request_failed) : msg;
    }
}
