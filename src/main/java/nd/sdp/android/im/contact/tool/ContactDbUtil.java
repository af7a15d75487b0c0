/*
 * Opens the logged-in user's contact database, one file per user. For example, uid 42 gives
 * "im_contact_42.db".
 */
package nd.sdp.android.im.contact.tool;

import android.content.Context;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.IMDbUtils;

/**
 * 当前用户的联系人库(群、入群策略、智能体、公众号)
 */
public final class ContactDbUtil {
    private ContactDbUtil() {
    }

    public static IMDbUtils createDbUtil(Context context) {
        return IMDbUtils.create(context, "im_contact_" + IMSDKGlobalVariable.getCurrentUri() + ".db");
    }
}
