/*
 * Holds one process-wide service address, empty until setCoreToolsUrl stores a value.
 */
package nd.sdp.android.im.sdk;

public final class CoreTools {
	
	private static String CORE_TOOLS_URL = "";
	
	public static void setCoreToolsUrl(String url) {
		CORE_TOOLS_URL = url;
	}
	
	public static String getCoreToolsUrl() {
		return CORE_TOOLS_URL;
	}
}
