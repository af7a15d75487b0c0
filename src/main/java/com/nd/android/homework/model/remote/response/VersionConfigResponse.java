/*
 * Serializable wrapper whose items field, bound to the items JSON key by its name, holds
 * VersionConfig entries.
 */
package com.nd.android.homework.model.remote.response;

import com.nd.android.homework.model.dto.VersionConfig;

import java.io.Serializable;
import java.util.List;

public class VersionConfigResponse implements Serializable{

	private static final long serialVersionUID = 570074242L;

	public List<VersionConfig> items;

}
