/*
 * A registrable component for event tests. receiveEvent appends each method name and parameter to
 * public lists in arrival order. It answers every call with a map whose "from" holds the method
 * name, so tests can see which handlers ran and what triggerEventSync collected.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-only component for event rules no component of the build shows: it records each method and
 * parameter it receives and answers {"from": method}.
 */
public class RecordingComponent extends ComponentBase {

    /**
     * Kept index-aligned with params: entry i of each list comes from the same call.
     */
    public final List<String> methods = new ArrayList<String>();
    public final List<MapScriptable> params = new ArrayList<MapScriptable>();

    @Override
    protected MapScriptable receiveEvent(Context context, String method, MapScriptable param) {
        methods.add(method);
        params.add(param);
        // A new map is built for each call, so answers from different handlers never share state.
        MapScriptable<String, Object> result = new MapScriptable<String, Object>();
        result.put("from", method);
        return result;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Opens no page; event tests never navigate through this component.
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }
}
