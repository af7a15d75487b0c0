/*
 * Looks up an agent user by uri in the local database only.
 */
package nd.sdp.android.im.core.agent;

/**
 * 已知的智能体用户
 */
public final class AgentUserManager {
    private AgentUserManager() {
    }

    public static AgentUser getAgentUser(String uri) {
        return AgentUserDbOperator.getFromDb(uri);
    }
}
