/*
 * Fetches an organization node's details inside a virtual organization over REST, as a shared
 * instance whose host BaseDao reads from the appraise_vorg_service_host configuration key.
 */
package com.nd.sdp.appraise.dao;

import com.nd.sdp.appraise.dao.base.BaseDao;
import com.nd.sdp.appraise.entity.NodeInfoEntity;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public class VOrgDao extends BaseDao<Object> {

    private static final String SERVICE_HOST_CONFIG_KEY = "appraise_vorg_service_host";
    /**
     * The path holds three tokens, ${v_org_id}, ${org_id} and ${node_id}, which are not replaced
     * here; their values travel in the params passed to get.
     */
    private static StringBuilder GET_NODE_INFO = new StringBuilder("/virtual_organizations/${v_org_id}/organizations/${org_id}/orgnodes/${node_id}");

    private static VOrgDao instance = null;


    public static VOrgDao getInstance(){
        synchronized (VOrgDao.class){
            if (instance == null){
                instance = new VOrgDao();
            }
        }
        return instance;
    }

    /**
     * 获取组织结构节点信息
     */
    public NodeInfoEntity getNodeInfo(Map<String,Object> params) throws DaoException {
        return get(getResourceUri() + GET_NODE_INFO, params, NodeInfoEntity.class);
    }

    @Override
    public void setServiceHostConfig(IConfigBean configBean) {
        setServiceConfig(configBean, SERVICE_HOST_CONFIG_KEY);
    }
}
