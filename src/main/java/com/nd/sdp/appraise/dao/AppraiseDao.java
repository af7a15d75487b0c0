/*
 * Exposes the appraise service's student-evaluation endpoints through one shared instance,
 * configured by setServiceHostConfig under the appraise_service_host key. Each request method
 * joins getResourceUri() with a path template holding ${...} placeholders and passes the caller's
 * params map and a result type to the BaseDao get, post or delete helpers. getClassAppraiseList
 * combines SchoolInfoDao's class roster with either all-time or current-week class counts, caches
 * the JSON of each under class-id keys, and merges them into per-student amount rows.
 */
package com.nd.sdp.appraise.dao;

import com.nd.sdp.appraise.dao.base.BaseDao;
import com.nd.sdp.appraise.entity.AppraiseAmountEntity;
import com.nd.sdp.appraise.entity.AppraiseCountEntity;
import com.nd.sdp.appraise.entity.AppraiseDetailEntity;
import com.nd.sdp.appraise.entity.AppraiseItemsEntity;
import com.nd.sdp.appraise.entity.AppraiseListItemsEntity;
import com.nd.sdp.appraise.entity.ClassAppraiseEntity;
import com.nd.sdp.appraise.entity.ServerTimeEntity;
import com.nd.sdp.appraise.entity.UserListEntity;
import com.nd.sdp.appraise.util.AppraiseACache;
import com.nd.sdp.appraise.util.AppraiseLibUtils;
import com.nd.sdp.appraise.util.JsonUtil;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

public class AppraiseDao extends BaseDao<Object> {

    private static final String SERVICE_HOST_CONFIG_KEY = "appraise_service_host";

    private static AppraiseDao instance;

    private AppraiseDao() {

    }

    public static AppraiseDao getInstance() {
        // The null check and the creation both run under the class lock, so concurrent first calls
        // create only one instance.
        synchronized (AppraiseDao.class) {
            if (instance == null) {
                instance = new AppraiseDao();
            }
        }
        return instance;
    }

    @Override
    public void setServiceHostConfig(IConfigBean value) {
        // The key selects this DAO's entry in the shared config bean; SchoolInfoDao reads a
        // different key from the same bean.
        setServiceConfig(value, SERVICE_HOST_CONFIG_KEY);
    }

    /**
     * The + with getResourceUri() copies the builder's text into a new String and leaves the
     * builder unchanged, so the constants can be reused.
     */
    private static final StringBuilder STUDENT_EVALUATES = new StringBuilder("/student_evaluations");

    public void getSpecAppraise(Map<String, Object> params) throws DaoException {
        // The response is requested as Object and not returned; a caller learns of failure only
        // through DaoException.
        post(getResourceUri() + STUDENT_EVALUATES, params, null, Object.class);
    }


    /**
     * Same path as GET_STUDENT_EVALUTE_BY_ID; only the HTTP method differs.
     */
    private static final StringBuilder DELETE_STUDENT_EVALUATES = new StringBuilder("/student_evaluations/${evaluate_id}");

    public String deleteAppraiseById(Map<String, Object> params) throws DaoException {
        return delete(getResourceUri() + DELETE_STUDENT_EVALUATES, params, String.class);
    }

    private static final StringBuilder GET_STUDENT_EVALUTE_BY_ID = new StringBuilder("/student_evaluations/${evaluate_id}");

    public AppraiseDetailEntity getAppraiseById(Map<String, Object> params) throws DaoException {
        return get(getResourceUri() + GET_STUDENT_EVALUTE_BY_ID, params, AppraiseDetailEntity.class);
    }

    /**
     * The placeholders name the params keys student_id, offset and limit; $offset and $limit are
     * the literal query parameter names.
     */
    private static final StringBuilder GET_EVALUATE_LIST = new StringBuilder("/student_evaluations?student_id=${student_id}&$offset=${offset}&$limit=${limit}");

    public AppraiseListItemsEntity getAppraiseList(Map<String, Object> domain) throws DaoException {
        return get(getResourceUri() + GET_EVALUATE_LIST, domain, AppraiseListItemsEntity.class);
    }

    private static final StringBuilder GET_STUDENT_ALL_EVALUATE = new StringBuilder("/student_evaluations?student_id=${student_id}");

    private static final StringBuilder GET_STUDENT_EVALUATE_COUNT = new StringBuilder("/students/${student_id}/student_evaluations/actions/count");

    public AppraiseCountEntity getStudentAppraiseCount(Map<String, Object> params) throws DaoException {
        return get(getResourceUri() + GET_STUDENT_EVALUATE_COUNT, params, AppraiseCountEntity.class);
    }

    /**
     * Unlike GET_CLASS_EVALUATE_COUNT_LIST, this path includes current_weeks; getClassAppraiseList
     * picks it when isAllLabel is false.
     */
    private static final StringBuilder GET_CLASS_EVALUATE_COUNT = new StringBuilder("/classes/${class_id}/current_weeks/student_evaluations/actions/count");

    public ClassAppraiseEntity getCurrentWeekClassAppraise(Map<String, Object> params) throws DaoException {
        return get(getResourceUri() + GET_CLASS_EVALUATE_COUNT, params, ClassAppraiseEntity.class);
    }

    private static final StringBuilder GET_EVALUATIONS_ITEMS = new StringBuilder("/evaluations/options?evaluation_type=${evaluation_type}&status=${status}&$offset=${offset}&$limit=${limit}&$count=${count}");

    public AppraiseItemsEntity getAppraiseItems(Map<String, Object> params) throws DaoException {
        return get(getResourceUri() + GET_EVALUATIONS_ITEMS, params, AppraiseItemsEntity.class);
    }

    private static final StringBuilder GET_SERVER_TIME = new StringBuilder("/server_time");

    /**
     * Takes no params because the path has no placeholders; AppraiseComponent uses the result as
     * the reference date for the weekly notification check.
     */
    public ServerTimeEntity getServerTime() throws DaoException {
        return get(getResourceUri() + GET_SERVER_TIME, null, ServerTimeEntity.class);
    }

    /**
     * Returns null, and caches nothing, when the roster lookup returns null or an empty item list.
     * Otherwise it caches the roster and, when counts arrive, the counts. Example: class 7 with
     * isAllLabel true writes 7_cache_student_list and 7_cache_statistical_list; with false, the
     * counts go to 7_cache_daily_appraise_list.
     */
    public List<AppraiseAmountEntity> getClassAppraiseList(AppraiseACache mACache, long class_id,
                                                             Map<String, Object> classParams,
                                                             Map<String, Object> appraiseParams,
                                                             boolean isAllLabel) throws DaoException {
        UserListEntity studentInfoEntityUserList = null;
        List<AppraiseAmountEntity> mAppraiseItems = null;
        studentInfoEntityUserList = SchoolInfoDao.getInstance().getStudentInfosInClass(classParams);
        if (studentInfoEntityUserList != null && studentInfoEntityUserList.getmItems() != null && studentInfoEntityUserList.getmItems().size() != 0) {
            mACache.put(class_id + "_cache_student_list", JsonUtil.objToString(studentInfoEntityUserList));
            ClassAppraiseEntity classAppraiseEntity;
            if (isAllLabel) {
                // getInstance() returns this same shared object, so these calls act on this
                // instance.
                classAppraiseEntity = getInstance().getAppraiseAmountListInClass(appraiseParams);
                if (classAppraiseEntity != null) {
                    mACache.put(class_id + "_cache_statistical_list", JsonUtil.objToString(classAppraiseEntity));
                }
            } else {
                classAppraiseEntity = getInstance().getCurrentWeekClassAppraise(appraiseParams);
                if (classAppraiseEntity != null) {
                    mACache.put(class_id + "_cache_daily_appraise_list", JsonUtil.objToString(classAppraiseEntity));
                }
            }
            // Missing counts do not drop the roster: the conversion still runs with null counts.
            if (classAppraiseEntity == null) {
                mAppraiseItems = AppraiseLibUtils.transferClassStudentToAppraiseAmountList(null, studentInfoEntityUserList.getmItems());
            } else {
                mAppraiseItems = AppraiseLibUtils.transferClassStudentToAppraiseAmountList(classAppraiseEntity.getmItems(), studentInfoEntityUserList.getmItems());
            }
        }
        return mAppraiseItems;


    }



    /**
     * Same listing as GET_EVALUATE_LIST, narrowed by class_id.
     */
    private static final StringBuilder GET_STUDENT_EVALUATE_IN_CLASS = new StringBuilder("/student_evaluations?student_id=${student_id}&class_id=${class_id}&$offset=${offset}&$limit=${limit}");

    public AppraiseListItemsEntity getAppraiseListInClass(Map<String, Object> domain) throws DaoException {
        return get(getResourceUri() + GET_STUDENT_EVALUATE_IN_CLASS, domain, AppraiseListItemsEntity.class);
    }

    private static final StringBuilder GET_CLASS_EVALUATE_COUNT_LIST = new StringBuilder("/classes/${class_id}/student_evaluations/actions/count");

    public ClassAppraiseEntity getAppraiseAmountListInClass(Map<String, Object> params) throws DaoException {
        return get(getResourceUri() + GET_CLASS_EVALUATE_COUNT_LIST, params, ClassAppraiseEntity.class);
    }

    private static final StringBuilder GET_STUDENT_EVALUATE_COUNT_IN_CLASS = new StringBuilder("/classes/${class_id}/students/${student_id}/student_evaluations/actions/count");

    public AppraiseCountEntity getAppraiseCountInClass(Map<String, Object> params) throws DaoException {
        return get(getResourceUri() + GET_STUDENT_EVALUATE_COUNT_IN_CLASS, params, AppraiseCountEntity.class);
    }


}
