// Stand-in for the ND platform library com.nd.smartcan.frame: the call context a JS bridge method gets, answering its caller.
package com.nd.smartcan.frame.js;

import android.content.Context;

import org.json.JSONObject;

public interface INativeContext {

    Context getContext();

    void success(String result);

    void success(JSONObject result);

    void fail(String message);

    void fail(JSONObject error);
}
