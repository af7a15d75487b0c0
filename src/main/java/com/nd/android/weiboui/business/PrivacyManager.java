package com.nd.android.weiboui.business;

import com.nd.android.weiboui.bean.PostParam;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps a post from notifying users who may not see it or take no mentions: an @-mention, written
 * &lt;m uid="123"&gt;@Name&lt;/m&gt;, of a user outside permitUids, inside forbidtUids, or whose privacy
 * setting on the server refuses mentions becomes plain text.
 */
public enum PrivacyManager {
    INSTANCE;

    private static final Pattern MENTION = Pattern.compile("<m uid=\"(\\d+)\">(.*?)</m>");

    public String filterMicroblogATContent(PostParam param) throws DaoException {
        return filter(param.getContent(), param.getPermitUids(), param.getForbidtUids());
    }

    /** A comment is seen by those who see the post; its mentions are filtered the same way. */
    public String filterCommentATContent(PostParam param) throws DaoException {
        return filterMicroblogATContent(param);
    }

    private static String filter(String content, List<Long> permit, List<Long> forbid) throws DaoException {
        if (content == null) {
            return null;
        }
        List<Long> mentioned = new ArrayList<>();
        Matcher m = MENTION.matcher(content);
        while (m.find()) {
            mentioned.add(Long.parseLong(m.group(1)));
        }
        List<Long> refusing = mentioned.isEmpty() ? mentioned
                : MicroblogManager.INSTANCE.getMicroBlogService().getMentionRefusingUids(mentioned);
        StringBuffer out = new StringBuffer();
        m.reset();
        while (m.find()) {
            long uid = Long.parseLong(m.group(1));
            boolean hidden = permit != null && !permit.isEmpty() && !permit.contains(uid) || forbid != null && forbid.contains(uid)
                    || refusing.contains(uid);
            m.appendReplacement(out, Matcher.quoteReplacement(hidden ? m.group(2) : m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }
}
