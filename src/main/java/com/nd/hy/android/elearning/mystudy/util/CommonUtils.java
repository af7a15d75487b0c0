/*
 * Converts the study-list items and registration records fetched for the user into LearningUnit
 * cards for the learning-card component. For each card it picks a unit type, a title and cover,
 * two JSON extras, and three routing commands, always in the order item click, continue, long
 * click. The click commands are built from prefixes that the module facade supplies, with the unit
 * id appended. Paging and number-formatting helpers sit alongside.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.text.TextUtils;

import com.nd.hy.android.elearning.mystudy.module.DisplayInfoVo;
import com.nd.hy.android.elearning.mystudy.module.Registration;
import com.nd.hy.android.elearning.mystudy.module.UserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.util.policy.ModuleCallFactory;
import com.nd.hy.android.elearning.mystudy.util.policy.base.MethodProtocol;
import com.nd.sdp.android.learning.card.model.LearningUnit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * Strictly greater: a total equal to the page size, such as 20 of 20, still fits on one page.
     */
    public static boolean isCanPage(int totalCount,int pageSize) {
        return totalCount > pageSize;
    }

    /**
     * The pattern keeps at most two fraction digits and drops trailing zeros, so 1.5 gives "1.5",
     * 2.0 gives "2" and 1.234 gives "1.23"; the decimal separator follows the default locale.
     */
    public static String formatDecimal(double decimal) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(decimal);
    }

    /**
     * Builds one card per item in list order; an item's status decides which commands it gets, and
     * status 2 means finished.
     */
    public static List<LearningUnit> convertData(List<UserStudyUnitVo> dataList) {
        List<LearningUnit> result = new ArrayList<>();
        for (UserStudyUnitVo userStudyUnitVo : dataList) {
            LearningUnit ln;
            String title = "";
            String cover = "";
            String itemClickCmd = "";
            String continueClickCmd = "";
            String itemLongClickCmd = "";
            String unitType = userStudyUnitVo.getUnitType();
            String hadPeriod = formatDecimal((userStudyUnitVo.getHadPeriod()));
            int status = userStudyUnitVo.getStatus();
            userStudyUnitVo.getProgress();
            Map<String, Object> extraMap = userStudyUnitVo.getExtra();
            // An absent extra becomes an empty map, so the lookups below and the first JSON extra
            // still work and that extra serialises to "{}".
            if (extraMap == null) {
                extraMap = new HashMap<>();
            }
            if ("auxo-train".equals(unitType) || "open-course".equals(unitType)) {
                //培训或公开课
                if (status == 0 || status == 1) {
                    //如果状态未报名或已报名
                    itemClickCmd = getCmpOfStudyDetail(unitType, userStudyUnitVo.getUnitId());
                    if ("auxo-train".equals(unitType)) {//培训
                        // The extra value must be a String or null; any other type fails the cast.
                        if (TextUtils.isEmpty((String) extraMap.get("last_study_course_id"))) {//未学课程
                            continueClickCmd = itemClickCmd;
                        } else {//跳转到最近学习的课程
                            continueClickCmd = getCmpOfToLastCourse(unitType, (String) extraMap.get("last_study_course_id"));
                        }
                    } else if ("open-course".equals(unitType)) {//公开课
                        if (TextUtils.isEmpty((String) extraMap.get("last_study_resource_id"))) {//未学课程
                            continueClickCmd = itemClickCmd;
                        } else {//跳转到最近学习的课程
                            continueClickCmd = getCmpOfToLastCourse(unitType, userStudyUnitVo.getUnitId());
                        }
                    }
                } else if (status == 2) {
                    //已学完
                    itemClickCmd = getCmpOfStudyDetail(unitType, userStudyUnitVo.getUnitId());
                }
            } else if (isExam(unitType)) {//考试
                // Every exam subtype is folded into "exam" so the detail lookup hits its exam
                // branch; isExam still accepts it at the status check below.
                unitType = "exam";
                itemClickCmd = getCmpOfStudyDetail(unitType, userStudyUnitVo.getUnitId());
            } else if ("auxo-specialty".equals(unitType)) {
                //专业课程
                DisplayInfoVo displayInfoVo = userStudyUnitVo.getDisplayInfoVo();
                if (displayInfoVo != null && displayInfoVo.getExtra() != null) {
                    Map<String, Object> disPlayExtraMap = displayInfoVo.getExtra();
                    // No link is built without the display extra or without node_id.
                    String nodeId = (String) disPlayExtraMap.get("node_id");
                    String startYear = (String) disPlayExtraMap.get("start_year");
                    if (!TextUtils.isEmpty(nodeId)) {
                        itemClickCmd = "cmp://com.nd.sdp.component.ele-specialty-course/detail?specialtyId=" + nodeId + "&startYear=" + startYear;
                        continueClickCmd = itemClickCmd;
                    }
                }
            }
            // Unfinished items get "learning,<index>", so the third item gets "learning,2";
            // indexOf returns the first equal element, so equal items share the first one's index.
            if (status != 2) {
                itemLongClickCmd = "learning" + ',' + (dataList.indexOf(userStudyUnitVo)+"");
            }
            // Defaults to an empty map, but a display info whose extra is null replaces it with
            // null, which mapToExtraJson turns into "{}".
            Map<String, Object> map = new HashMap<>();
            DisplayInfoVo displayInfo = userStudyUnitVo.getDisplayInfoVo();
            if (displayInfo != null) {
                title = displayInfo.getTitle();
                cover = displayInfo.getCoverUrl();
                map = displayInfo.getExtra();
            }
            // Not-enrolled non-exam items are shown as enrolled, while exams keep status 0; this
            // runs after the commands were chosen, so those used the original status.
            if (status == 0 && (!isExam(unitType))) {
                status = 1;
            }
            ln = (new LearningUnit.Builder<>())
                    .setUnitId(userStudyUnitVo.getUnitId())
                    .setUnitType(unitType)
                    .setTitle(title)
                    .setCover(cover)
                    .setHadPeriod(hadPeriod)
                    .setStatus(status)
                    .addExtra(mapToExtraJson(extraMap))
                    .addExtra(mapToExtraJson(map))
                    .addCmd(itemClickCmd)
                    .addCmd(continueClickCmd)
                    .addCmd(itemLongClickCmd)
                    .createLearningUnit();
            result.add(ln);
        }
        return result;
    }

    /**
     * Turns registration records into cards that all carry the pending-audit status. Each card
     * gets an item-click command that matches its type, an empty continue command and a
     * "review,<index>" long-click command.
     */
    public static List<LearningUnit> convertRegistrationData(List<Registration> dataList) {
        List<LearningUnit> result = new ArrayList<>();
        for (Registration registration : dataList) {
            LearningUnit ln;
            String title = "";
            String cover = "";
            String itemClickCmd = "";
            String continueClickCmd = "";
            String itemLongClickCmd = "";
            // Folding exam subtypes into "exam" first lets the exam branch below match every one
            // of them.
            String unitType = isExam(registration.getObjectType()) ? "exam" : registration.getObjectType();
            int status = LearningUnit.STATUS_PENDING_AUDIT;
            if ("auxo-train".equals(unitType)) {
                itemClickCmd = "cmp://com.nd.elearning.train/etraincert?trainId=" + registration.getUnitId();
            } else if ("exam".equals(unitType)) {
                itemClickCmd = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + registration.getUnitId();
            } else if ("auxo-specialty".equals(unitType)) {
                DisplayInfoVo displayInfoVo = registration.getDisplayInfoVo();
                if (displayInfoVo != null && displayInfoVo.getExtra() != null) {
                    Map<String, Object> extraMap = displayInfoVo.getExtra();
                    String nodeId = (String) extraMap.get("node_id");
                    String startYear = (String) extraMap.get("start_year");
                    if (!TextUtils.isEmpty(nodeId)) {
                        itemClickCmd = "cmp://com.nd.sdp.component.ele-specialty-course/detail?specialtyId=" + nodeId + "&startYear=" + startYear;
                    }
                }
            } else if ("open-course".equals(unitType)) {
                itemClickCmd = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + registration.getUnitId();
            }
            itemLongClickCmd = "review" + ',' + dataList.indexOf(registration);
            Map<String, Object> map = new HashMap<>();
            DisplayInfoVo displayInfo = registration.getDisplayInfoVo();
            if (displayInfo != null) {
                title = displayInfo.getTitle();
                cover = displayInfo.getCoverUrl();
                map = displayInfo.getExtra();
            }
            ln = (new LearningUnit.Builder<>())
                    .setUnitId(registration.getUnitId())
                    .setUnitType(unitType)
                    .setTitle(title)
                    .setCover(cover)
                    .setStatus(status)
                    .addExtra(mapToExtraJson(new HashMap<String, Object>()))
                    .addExtra(mapToExtraJson(map))
                    .addCmd(itemClickCmd)
                    .addCmd(continueClickCmd)
                    .addCmd(itemLongClickCmd)
                    .createLearningUnit();
            result.add(ln);
        }
        return result;
    }

    /**
     * Copies every entry into a JSON object and returns its text; a null map gives "{}". A key
     * whose put throws is logged and skipped, and org.json drops keys whose value is null.
     */
    private static String mapToExtraJson(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        if (map != null) {
            for (String kyeString : map.keySet()) {
                try {
                    jsonObject.put(kyeString, map.get(kyeString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject.toString();
    }

    /**
     * Appends the unit id to the facade's URI prefix for that type. An unknown or empty type
     * yields just the id, and an empty id leaves only the prefix.
     */
    private static String getCmpOfStudyDetail(String unitType, String unitId) {
        String result = "";
        if (!TextUtils.isEmpty(unitType)) {
            if (unitType.equals("auxo-train")) {
                MethodProtocol methodProtocol = ModuleCallFactory.getMyStudyFacade().getTrainCertification();
                result = methodProtocol.getCmpUri();
            } else if (unitType.equals("open-course")) {
                result = ModuleCallFactory.getMyStudyFacade().getCourseStudy(false).getCmpUri();
            } else if (unitType.equals("exam")) {
                MethodProtocol methodProtocol = ModuleCallFactory.getMyStudyFacade().getExamReady();
                result = methodProtocol.getCmpUri();
            }
        }
        if (!TextUtils.isEmpty(unitId)) {
            result += unitId;
        }
        return result;
    }

    /**
     * All three known types use the course-study prefix with the true flag, whereas the detail
     * lookup passes false for open courses.
     */
    private static String getCmpOfToLastCourse(String unitType, String unitId) {
        String result = "";
        if (!TextUtils.isEmpty(unitType)) {
            if (unitType.equals("auxo-train")) {
                MethodProtocol courseStudyMethod = ModuleCallFactory.getMyStudyFacade().getCourseStudy(true);
                result = courseStudyMethod.getCmpUri();
            } else if (unitType.equals("open-course")) {
                result = ModuleCallFactory.getMyStudyFacade().getCourseStudy(true).getCmpUri();
            } else if (unitType.equals("auxo-specialty")) {
                MethodProtocol courseStudyMethod = ModuleCallFactory.getMyStudyFacade().getCourseStudy(true);
                result = courseStudyMethod.getCmpUri();
            }
        }
        if (!TextUtils.isEmpty(unitId)) {
            result += unitId;
        }
        return result;
    }


    /**
     * The five listed type strings count as exams, "exam" included, so a type that was already
     * normalised still matches.
     */
    private static boolean isExam(String unitType) {
        boolean result = false;
        if ("standard_exam".equals(unitType) || "custom_exam".equals(unitType) || "exercise".equals(unitType) || "competition".equals(unitType) || "exam".equals(unitType)) {
            result = true;
        }
        return result;
    }

}
