/*
 * Hands out one shared facade whose methods return MethodProtocol objects holding page address
 * prefixes. Each prefix ends with an id parameter name, so the caller appends the id when opening
 * the page.
 */
package com.nd.hy.android.elearning.mystudy.util.policy;

import com.nd.hy.android.elearning.mystudy.util.policy.base.MethodProtocol;

/**
 * 我的学习打开学习对象的页面：课程、培训认证、考试准备
 */
public class ModuleCallFactory {

    /**
     * Created once when the class loads; every caller gets this same instance.
     */
    private static final MyStudyFacade sFacade = new MyStudyFacade();

    public static MyStudyFacade getMyStudyFacade() {
        return sFacade;
    }

    public static class MyStudyFacade {

        /** 课程；toLast 时直接继续上次学习的资源 */
        public MethodProtocol getCourseStudy(boolean toLast) {
            // With toLast the continue_study flag goes before courseId, so the id argument still
            // lands at the very end.
            return new MethodProtocol("cmp://com.nd.sdp.component.elearning-course/ecourse?"
                    + (toLast ? "continue_study=true&" : "") + "courseId=");
        }

        public MethodProtocol getTrainCertification() {
            return new MethodProtocol("cmp://com.nd.elearning.train/etraincert?trainId=");
        }

        public MethodProtocol getExamReady() {
            return new MethodProtocol("cmp://com.nd.hy.e-exam/exam_preparation?exam_id=");
        }
    }
}
