/*
 * Maps a search hit's type and id to a page URI, choosing between two URI families by the static
 * POLICY.
 */
package com.nd.hy.ele.android.search.util.policy;

/**
 * 搜索结果的打开方式：经学习互通组件（mutual）或各业务的公开组件
 */
public class ModuleCallFactory {

    public enum Policy {
        MUTUAL_CMP, PUB_CMP
    }

    /**
     * Public and mutable; getCmpUri reads it on each call, so a change affects only later lookups.
     */
    public static Policy POLICY = Policy.PUB_CMP;

    /**
     * 搜索结果的页面地址；类型未知时为 null
     */
    public static String getCmpUri(String customType, String customId) {
        // The id is appended without encoding. For the exam type, the mutual form carries
        // exam_preparation as a #fragment after the id, while the other form uses it as the page
        // name.
        boolean mutual = POLICY == Policy.MUTUAL_CMP;
        if ("auxo-open-course".equals(customType)) {
            return mutual ? "cmp://com.nd.hy.elearning/ecourse?courseId=" + customId
                    : "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + customId;
        }
        if ("auxo-train".equals(customType)) {
            return mutual ? "cmp://com.nd.hy.elearning/etraincert?trainId=" + customId
                    : "cmp://com.nd.elearning.train/etraincert?trainId=" + customId;
        }
        if ("auxo-exam-center".equals(customType)) {
            return mutual ? "cmp://com.nd.hy.elearning/eexam?exam_id=" + customId + "#exam_preparation"
                    : "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + customId;
        }
        return null;
    }
}
