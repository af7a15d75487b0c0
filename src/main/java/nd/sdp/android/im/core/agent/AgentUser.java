/*
 * Describes a database row in the agent_user table, kept in the current user's contact database.
 * It records an agent user's uri, its agent kind and a cached display name, and
 * AgentUserDbOperator reads and writes it.
 */
package nd.sdp.android.im.core.agent;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 智能体用户: uri、类型(agent, 公众号为 "PSP")与缓存的名称
 */
@Table(name = "agent_user")
public class AgentUser {
    /**
     * This is the key column: AgentUserDbOperator.getFromDb looks rows up by it through findById.
     */
    @Id(column = "uri")
    @NoAutoIncrement
    private String mUri;
    @Column(column = "agent")
    private String mAgent;
    @Column(column = "cachename")
    private String mCachename;

    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    public String getAgent() {
        return mAgent;
    }

    public void setAgent(String agent) {
        mAgent = agent;
    }

    public String getCachename() {
        return mCachename;
    }

    public void setCachename(String cachename) {
        mCachename = cachename;
    }
}
