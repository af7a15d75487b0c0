/*
 * Wraps user-center calls behind one shared instance. Single-user lookups go straight to
 * UCManager, while the batch user query and the node lookup go over REST through BaseDao, to the
 * host that setServiceHostConfig reads. That host has to be configured before the REST methods
 * run, or getResourceUri supplies its fallback host.
 */
package com.nd.sdp.appraise.dao;

import com.nd.sdp.appraise.dao.base.BaseDao;
import com.nd.sdp.appraise.entity.NodeInfoEntity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

public class UCDao extends BaseDao<Object> {
    private static final String SERVICE_HOST_CONFIG_KEY = "appraise_uc_service_host";
    /**
     * The ${realm} token stays in the path as written; the values travel in the params map handed
     * to post.
     */
    private static final StringBuilder BATCH_QUERY_USER_INFO = new StringBuilder("/users/actions/query?realm=${realm}");
    private static final StringBuilder GET_NODE_INFO = new StringBuilder("/organizations/${org_id}/orgnodes/${node_id}");
    private static UCDao instance = null;


    private UCDao(){
    }

    public static UCDao getInstance(){
        // Locking on every call means concurrent first calls still create only one instance.
        synchronized (UCDao.class){
            if (instance == null){
                instance = new UCDao();
            }
        }
        return instance;
    }


    public User getUserById(long uid, String realm, boolean force) throws DaoException {
        return UCManager.getInstance().getUserById(uid, realm, force);
    }

    /**
     * 批量获取用户信息
     * @param body 为批量用户的UID 列表
     */
    public String batchGetUserInfo(List<Map> body,Map<String,Object> params) throws DaoException {
        // Concatenating the StringBuilder uses its toString, so host and path form one URL, and
        // the response body comes back as a raw String.
        return post(getResourceUri() + BATCH_QUERY_USER_INFO, body, params,String.class);
    }

    /**
     * 获取组织结构节点信息
     */
    @Deprecated
    public NodeInfoEntity getNodeInfo(Map<String,Object> params) throws DaoException {
        return get(getResourceUri() + GET_NODE_INFO, params,NodeInfoEntity.class);
    }

    @Override
    public void setServiceHostConfig(IConfigBean configBean) {
        setServiceConfig(configBean,SERVICE_HOST_CONFIG_KEY);
    }
}
