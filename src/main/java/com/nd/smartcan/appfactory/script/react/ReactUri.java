/*
 * Wraps the URI of a PageUri and splits its path at the last "/". The part after it is the page
 * name, and the part before it locates "main.bundle" inside the component's directory. Both
 * methods log and return null when the path is empty or has no slash.
 */
package com.nd.smartcan.appfactory.script.react;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.net.URI;

public class ReactUri {
	private URI mUri;

	public ReactUri(PageUri pageUri) {
		mUri = pageUri.getURI();
	}

	public String getPageName() {
		String pageName = null;
		String uriPath = mUri.getPath();
		if (TextUtils.isEmpty(uriPath) || uriPath.lastIndexOf("/") == -1) {
			Logger.e(getClass(), mUri.toString() + " is a invalid uri");
		} else {
			if (uriPath.lastIndexOf("/") != -1) {
				// For example, "/docs/home" gives "home", while a trailing slash gives an empty
				// name that getPage rejects.
				pageName = uriPath.substring(uriPath.lastIndexOf("/") + 1);
			}
		}
		return pageName;
	}

	public String getBundlePath(Context context, String componentId) {
		String bundlePath = null;
		LightComponent lightComponent = LightAppFactory.getInstance()
				.getLightComponentList()
				.getItem(componentId, LightComponent.REACT);
		// An unknown component leaves componentPath null, and the result is logged as not
		// existing.
		String componentPath = lightComponent == null ? null : Path.getPath(context, componentId,
				lightComponent.getType(), lightComponent.getLocation(),
				lightComponent.getCreateTime());
		if (TextUtils.isEmpty(componentPath)) {
			Logger.e(getClass(), mUri.toString() + " is not exist");
		} else {
			String uriPath = mUri.getPath();
			if (TextUtils.isEmpty(uriPath) || uriPath.lastIndexOf("/") == -1) {
				Logger.e(getClass(), mUri.toString() + " is a invalid uri");
			} else {
				// For "/docs/home" this is "/docs", giving componentPath + "/docs/main.bundle";
				// for "/home" it is empty, so the bundle sits directly under componentPath.
				String path = uriPath.substring(0, uriPath.lastIndexOf("/"));
				bundlePath = componentPath + path + File.separator
						+ "main.bundle";
			}
		}
		return bundlePath;
	}

}
