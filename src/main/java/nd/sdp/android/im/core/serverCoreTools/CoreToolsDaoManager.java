/*
 * Asks the CoreTools service for the locations of a list of IP addresses. The list is sent as a
 * JSON array form field, and the JSON array reply is parsed with Jackson into IpLocationInfo
 * objects.
 */
package nd.sdp.android.im.core.serverCoreTools;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Arrays;

import nd.sdp.android.im.core.serverCoreTools.bean.IpLocationInfo;
import nd.sdp.android.im.sdk.CoreTools;

/**
 * IM 工具服务(CoreTools 地址)
 */
public final class CoreToolsDaoManager {
    private CoreToolsDaoManager() {
    }

    /**
     * POST {CoreTools}/ip_locations {"ips":[...]} -> [{"ip","location"}]
     */
    public static ArrayList<IpLocationInfo> queryLocationByIp(ArrayList<String> ipList) throws DaoException {
        try {
            ClientResource resource = new ClientResource(CoreTools.getCoreToolsUrl() + "/ip_locations");
            resource.addField("ips", new org.json.JSONArray(ipList).toString());
            IpLocationInfo[] infos = new ObjectMapper().readValue(resource.post(), IpLocationInfo[].class);
            // Copied into a new ArrayList because Arrays.asList is fixed-size, so callers may add
            // or remove entries.
            return new ArrayList<IpLocationInfo>(Arrays.asList(infos));
        } catch (Exception e) {
            // Every failure, whether building the request, posting or parsing, is rethrown as
            // DaoException with a Status built from 0 and the exception's text.
            throw new DaoException(new com.nd.smartcan.core.restful.Status(0, String.valueOf(e)), null);
        }
    }
}
