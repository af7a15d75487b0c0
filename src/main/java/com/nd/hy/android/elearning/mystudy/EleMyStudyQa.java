/*
 * Plugs the module into the question screens. open registers a new instance in the shared
 * EleQaConfig as both its config and its course service, then starts MineQaActivity. As config it
 * supplies the project id, the type "project" and the eqa host of this component. As course
 * service it fetches the user's study units one page at a time and maps them to ModuleItem
 * entries.
 */
package com.nd.hy.android.elearning.mystudy;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.UserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.config.IConfig;
import com.nd.hy.android.sdp.qa.view.data.CourseList;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;
import com.nd.hy.android.sdp.qa.view.qa.MineQaActivity;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学习里的问答：问答挂在学习项目下，可提问的课程为用户的公开课
 */
public class EleMyStudyQa implements IConfig, EleQaConfig.ICourseService {

    /**
     * All three status values are always sent, unchanged, as the status filter, and open-course is
     * the only course type requested.
     */
    private static final int[] ALL_STATUS = {0, 1, 2};
    private static final String[] COURSE_TYPES = {"open-course"};

    static void open(Context context) {
        EleMyStudyQa qa = new EleMyStudyQa();
        // Both registrations replace whatever an earlier open set. They happen before the activity
        // starts, so the activity finds them.
        EleQaConfig.getInstance().setConfig(qa);
        EleQaConfig.getInstance().setCourseService(qa);
        Intent intent = new Intent(context, MineQaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getCustomId() {
        return ElearningConfigs.getProjectId();
    }

    @Override
    public String getCustomType() {
        return "project";
    }

    @Override
    public String getQaHost() {
        // Reads the component id stored by EleMyStudyAppHelper.register, so onInit must have run
        // first.
        return EleConfigPropertyUtils.getServerHost(AppFactoryConfWrapper.getComponentId(), "eqa", "host");
    }

    @Override
    public CourseList getCourseList(int pageIndex, int pageSize) {
        // toBlocking().first() blocks the calling thread until the first page arrives, and
        // rethrows an error from the request. Note the argument order: pageSize comes before
        // pageIndex.
        PagerResultUserStudyUnitVo page = new EleMyStudyServiceManager().getmServiceClientApi()
                .getUserStudyUnitVoListWithoutExam(UCManagerUtil.getUserId(), ALL_STATUS, COURSE_TYPES, pageSize, pageIndex)
                .toBlocking().first();
        List<ModuleItem> modules = new ArrayList<>();
        // A null item list yields an empty course list, but the server's total count is still
        // returned.
        if (page.getItems() != null) {
            for (UserStudyUnitVo unit : page.getItems()) {
                modules.add(new ModuleItem(unit.getUnitId(),
                        unit.getDisplayInfoVo() == null ? unit.getUnitId() : unit.getDisplayInfoVo().getTitle()));
            }
        }
        return new CourseList(page.getTotalCount(), modules);
    }
}
