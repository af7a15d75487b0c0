/*
 * Opens the transcript or course page of another component by building a cmp address from
 * CmpConstants and handing it to AppFactory. Both methods follow the same steps: put one id into a
 * parameter map, join a host prefix with a page name, pass the address and map to
 * CmpUtils.montageCmpParam, log the result and navigate.
 */
package com.nd.ele.android.measure.problem.common.helper;

import android.content.Context;

import com.nd.ele.android.measure.problem.common.constant.CmpConstants;
import com.nd.ele.android.measure.problem.utils.CmpUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * cmp helper.
 *
 */
public class ExamCmpHelper {

    public static final String TAG = "ExamCmpHelper";

    public static void goPageToTrainCert(final Context context, String trainId){
        final Map<String, String> paramMap = new HashMap<>();
        paramMap.put(CmpConstants.Param.TRAIN_ID, trainId);
        String moduleName = CmpConstants.PageHost.TRAIN_CERT;
        String cmpName = CmpConstants.PageName.E_TRAIN_CERT;
        String desUrl = CmpUtils.montageCmpParam(moduleName + cmpName, paramMap);
        Ln.d(TAG+ " url: "+desUrl);
        AppFactory.instance().goPage(context, desUrl);
    }

    public static void goPageToCourse(final Context context, String courseId){
        final Map<String, String> paramMap = new HashMap<>();
        paramMap.put(CmpConstants.Param.COURSE_ID, courseId);
        String moduleName = CmpConstants.PageHost.COURSE;
        String cmpName = CmpConstants.PageName.E_COURSE;
        String desUrl = CmpUtils.montageCmpParam(moduleName + cmpName, paramMap);
        Ln.d(TAG+ " url: "+desUrl);
        AppFactory.instance().goPage(context, desUrl);
    }
}
