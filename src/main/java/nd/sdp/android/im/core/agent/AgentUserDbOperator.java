/*
 * Saves and loads AgentUser rows in the current user's contact database, opening it again on every
 * call.
 */
package nd.sdp.android.im.core.agent;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

public final class AgentUserDbOperator {
    private AgentUserDbOperator() {
    }

    /**
     * A DbException is only logged, so the caller is not told that the save failed.
     */
    public static void saveToDb(AgentUser agentUser) {
        try {
            ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(agentUser);
        } catch (DbException e) {
            Logger.e("AgentUserDbOperator", String.valueOf(e));
        }
    }

    /**
     * Returns null when the lookup throws DbException, so callers must handle null.
     */
    public static AgentUser getFromDb(String uri) {
        try {
            return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findById(AgentUser.class, uri);
        } catch (DbException e) {
            Logger.e("AgentUserDbOperator", String.valueOf(e));
            return null;
        }
    }
}
