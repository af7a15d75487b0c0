/*
 * Turns a "react" page URI into an Intent for ReactContainActivity and, in goPage, starts it.
 * getPage checks that the plugin and page are present and asks ReactUri for the page name and
 * bundle path. It then looks up the light component to choose between an asset extra and a file
 * extra, and copies the sequence and the query parameters in as extras. The keys of those copied
 * extras are listed under "param_key_list". The event center is the shared ReactEventCenterManager
 * instance.
 */
package com.nd.smartcan.appfactory.script.react;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.nd.android.react.wrapper.core.event.ReactEventCenterManager;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ReactAppManager implements IResourceProtocol {

	public ReactAppManager(AppFactoryConfig setConfiguration) {
	}

	@Override
	public void initialize(JSONObject jsonObject) {

	}

	@Override
	public void goPage(Context context, PageUri pageUri) {
		// getPage returns null for non-react URIs and for any URI it rejects, and in that case
		// nothing is launched.
		PageWrapper pageWrapper = getPage(context, pageUri);
		if (pageWrapper != null) {
			Intent intent = pageWrapper.getIntent();
			context.startActivity(intent);
		}
	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		PageWrapper pageWrapper = null;
		// Only the "react" protocol is handled here; any other protocol, or a null URI, leaves
		// pageWrapper null.
		if (pageUri != null && "react".equals(pageUri.getProtocol())) {
			String componentId = pageUri.getPlugin();
			// The plugin value serves as both the component id used for lookups and the
			// "component_id" extra.
			String pluginName = componentId;
			String pageName = pageUri.getPageName();

			if (!TextUtils.isEmpty(pluginName)
					&& !TextUtils.isEmpty(pageName)) {
				Intent i = new Intent(context, ReactContainActivity.class);
				ReactUri reactUri = new ReactUri(pageUri);
				// The earlier page name only gates entry; the value actually used is the last
				// segment of the URI path.
				pageName = reactUri.getPageName();
				if (TextUtils.isEmpty(pageName)) {
					Logger.e(getClass(), pageUri + " is invalid");
				} else {
					String bundlePath = reactUri.getBundlePath(context,
							componentId);
					if (TextUtils.isEmpty(bundlePath)) {
						Logger.e(getClass(), pageUri + " is invalid");
					} else {
						// getBundlePath returns null when this same lookup yields nothing, so this
						// branch is reached only after a non-null lookup there.
						LightComponent lightComponent = LightAppFactory
								.getInstance().getLightComponentList()
								.getItem(componentId, LightComponent.REACT);
						if (lightComponent.getLocation() == LightComponent.Location.ASSET) {
							i.putExtra("bundle_asset_name",
									bundlePath);
						} else {
							i.putExtra("bundle_name",
									bundlePath);
						}
						// isRelease always returns false, so "is_debug" is true exactly when the
						// application has FLAG_DEBUGGABLE set.
						if (isRelease() || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
							i.putExtra("is_debug", false);
						} else {
							i.putExtra("is_debug", true);
						}
						i.putExtra("component_id",
								pluginName);
						i.putExtra("page_name", pageName);

						// Records the name of every URI-derived extra so the receiver can
						// enumerate them: "seq" first, then each parameter key.
						ArrayList<String> keyList = new ArrayList<String>();

						String pageSeq = pageUri.getPageSeq();
						if (!TextUtils.isEmpty(pageSeq)) {
							i.putExtra(
									"seq",
									pageSeq);

							keyList.add("seq");
						}

						Map<String, String> params = pageUri.getParam();
						if (params != null) {
							Set<String> keys = params.keySet();
							for (String key : keys) {
								keyList.add(key);
								// Because later putExtra calls overwrite earlier ones, a parameter
								// whose key matches a fixed extra such as "page_name" replaces
								// that extra.
								i.putExtra(key, params.get(key));
							}
						}

						i.putStringArrayListExtra(
								"param_key_list",
								keyList);

						pageWrapper = new PageWrapper(
								ReactContainActivity.class.getName());

						pageWrapper.setIntent(i);
						// params may be null when the URI has no parameters.
						pageWrapper.setParamMap(params);
					}
				}
			} else {
				Logger.e(getClass(), "plugin and page are all necessary!");
			}
		}
		return pageWrapper;
	}

	@Override
	public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

	}

	@Override
	public IEventCenterManager getEventCenterManager() {
		return ReactEventCenterManager.getInstance();
	}

	@Override
	public void onDestroy() {

	}

	private boolean isRelease() {
		return false;
	}
}
