/*
 * Deprecated holder for an app key, kept as one lazily created shared instance. Its key starts
 * empty until setAppKey is called.
 */
package com.nd.hy.ele.android.search.config;

@Deprecated
public class AppFactoryConf {
	private static AppFactoryConf appFactoryConf;
	
	private String appKey = "";

	private AppFactoryConf() {

	}

	public static AppFactoryConf build() {
		if (appFactoryConf == null) {
			appFactoryConf = new AppFactoryConf();
		}
		return appFactoryConf;
	}
	
	
	public static AppFactoryConf getInstance(){
		if(appFactoryConf==null){
			build();
		}
		return appFactoryConf;
	}

	/**
	 * 销毁所有对象
	 */
	public static void destory(){
	    // After this, the next getInstance or build call creates a fresh instance, so any key set
	    // earlier is lost.
	    appFactoryConf = null;
	}
	
	/**
	 * 获取应用ID
	 */
	public String getAppKey() {
		return appKey;
	}

	/**
	 * 应用ID
	 */
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

}
