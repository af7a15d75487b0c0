// Stand-in for the ND platform library com.nd.smartcan.webview: a bridge class that JS creates with "new", given its construct parameters.
package com.nd.smartcan.webview.webinterface;

import org.json.JSONObject;

public interface IJsNewInstance {

    void setConstructParam(JSONObject param);
}
