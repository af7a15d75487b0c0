package com.nd.conference.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * @param <T> dao的对象
 */
public abstract class BaseDao<T> extends RestDao<T> {
	
	/**
	 * Thin public wrappers over RestDao's request methods. There is no default resource uri, so
	 * every request names its own url.
	 */
	protected BaseDao() {		
	}
	
	/**
	 * @return null
	 */
	@Override
	public String getResourceUri() {
		return null;
	}
	
	/**
	 * 供外部调用的方法
	 * @param url url
	 * @param pramsKey pramsKey
	 * @param returnClass returnCLass
	 * @param <P> 返回类型
	 * @return 解析后的类型
	 * @throws DaoException dao exception
	 */
	public <P> P doGet(String url, Map<String, Object> pramsKey, Class<P> returnClass) throws DaoException {
		return super.get(url, pramsKey, returnClass);
	}
	
	/**
	 * 供外部调用的方法
	 * @param url url
	 * @param params 参数
	 * @param pramsKey pramsKey
	 * @param returnClass returnClass
	 * @param <P> 返回的类型
	 * @return 解析后的类型
	 * @throws DaoException dao Excpetion
	 */
	public <P> P doPost(String url, Object params, Map<String, Object> pramsKey, Class<P> returnClass) throws DaoException {
		return super.post(url, params, pramsKey, returnClass);
	}
	
	public <P> P doPut(String url, Object params, Map<String, Object> pramsKey, Class<P> returnClass) throws DaoException {
		return super.put(url, params, pramsKey, returnClass);
	}
	
	/**
	 * The patch body must be a Map, while doPost and doPut take any Object.
	 */
	public <P> P doPatch(String url, Map<String, Object> params, Map<String, Object> pramsKey, Class<P> returnClass) throws DaoException {
		return super.patch(url, params, pramsKey, returnClass);
	}
	
	/**
	 * Protected, unlike the other wrappers, so only subclasses can issue deletes.
	 */
	protected <P> P doDelete(String url, Map<String, Object> pramsKey, Class<P> returnClass) throws DaoException {
		return super.delete(url, pramsKey, returnClass);
	}
}
