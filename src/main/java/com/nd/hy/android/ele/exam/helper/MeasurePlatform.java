/*
 * Declares what the exam component calls on its helper. These are onInit with the component and
 * the exam platform settings, afterInit, onDestroy, receiveEvent with a method name and a map
 * body, and goPage for a page URI and name, which answers a boolean.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;

import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * What the exam component hands to its helper: set-up, events and pages.
 */
public interface MeasurePlatform {

    void onInit(ComponentBase componentBase, ExamPlatform examPlatform);

    void afterInit(ComponentBase componentBase);

    void onDestroy();

    void receiveEvent(Context context, String methodName, MapScriptable methodBody);

    boolean goPage(Context context, PageUri pageUri, String pageName);
}
