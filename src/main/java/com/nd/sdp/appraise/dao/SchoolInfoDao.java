/*
 * Exposes the admin service's class, roster, role and subject endpoints through one shared
 * instance, configured under the appraise_admin_service_host key of the component config. Each
 * method joins getResourceUri() with a ${...} path template and passes the params map and the
 * expected result type to BaseDao.get. The two subject lookups return the raw response body as a
 * String for the caller to parse.
 */
package com.nd.sdp.appraise.dao;

import com.nd.sdp.appraise.dao.base.BaseDao;
import com.nd.sdp.appraise.entity.ClassListEntity;
import com.nd.sdp.appraise.entity.RoleListEntity;
import com.nd.sdp.appraise.entity.TeacherInfoListEntity;
import com.nd.sdp.appraise.entity.UserListEntity;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public class SchoolInfoDao extends BaseDao<Object> {


    private static final String SERVICE_HOST_CONFIG_KEY = "appraise_admin_service_host";

    private static SchoolInfoDao instance;

    private SchoolInfoDao() {

    }

    public static SchoolInfoDao getInstance() {
        // Creation happens under the class lock, so concurrent first calls share one instance.
        synchronized (SchoolInfoDao.class) {
            if (instance == null) {
                instance = new SchoolInfoDao();
            }
        }
        return instance;
    }

    @Override
    public void setServiceHostConfig(IConfigBean value) {
        // AppraiseComponent.onInit passes the same bean to AppraiseDao; only this key differs.
        setServiceConfig(value, SERVICE_HOST_CONFIG_KEY);
    }

    /**
     * The placeholder here is uid, while GET_STUDENT_CLASS_INFO uses user_id.
     */
    private static final StringBuilder GET_CLASS_BY_TEACHER_ID = new StringBuilder("/classes/teaching/${uid}");

    public ClassListEntity getClassByTeacherId(Map<String, Object> params) throws DaoException {
        return get(getResourceUri() + GET_CLASS_BY_TEACHER_ID, params, ClassListEntity.class);
    }

    private static final StringBuilder GET_STUDENT_CLASS_INFO = new StringBuilder("/classes/student/${user_id}");

    public ClassListEntity getClassByStudentId(Map<String, Object> params) throws DaoException {
        return get(getResourceUri() + GET_STUDENT_CLASS_INFO, params, ClassListEntity.class);
    }

    /**
     * Older roster path that also takes org_id; getClassAppraiseList calls getStudentInfosInClass,
     * which uses the class-only path.
     */
    @Deprecated
    private static final StringBuilder GET_STUDENTS_IN_CLASS = new StringBuilder("/classes/${org_id}/${class_id}/students");

    @Deprecated
    public UserListEntity getStudentInClass(Map<String, Object> params) throws
            DaoException {
        return get(getResourceUri() + GET_STUDENTS_IN_CLASS, params, UserListEntity.class);

    }

    private static final StringBuilder GET_STUDENT_INFOS_IN_CLASS = new StringBuilder("/classes/${class_id}/students");

    /**
     * AppraiseDao.getClassAppraiseList treats a null result or an empty item list from this call
     * as a class with no students.
     */
    public UserListEntity getStudentInfosInClass(Map<String, Object> params) throws
            DaoException {
        return get(getResourceUri() + GET_STUDENT_INFOS_IN_CLASS, params, UserListEntity.class);

    }

    private static final StringBuilder GET_TEACHER_CLASS_MATERIAL = new StringBuilder("/users/${user_id}/class_materials");

    @Deprecated
    public TeacherInfoListEntity getTeacherClassMaterials(Map<String, Object> params) throws DaoException {
        return get(getResourceUri() + GET_TEACHER_CLASS_MATERIAL, params, TeacherInfoListEntity.class);
    }

    private static final StringBuilder GET_USER_ROLES = new StringBuilder("/users/${user_id}/roles");

    public RoleListEntity getUserRoles(Map<String, Object> params) throws DaoException {
        return get(getResourceUri() + GET_USER_ROLES, params, RoleListEntity.class);
    }

    /**
     * The two subject lookups mirror each other: one class with a set of user_ids, or one teacher
     * with a set of class_ids, and both return the raw String body.
     */
    private static final StringBuilder GET_ALL_TEACHER_SUBJECTS_IN_CLASS = new StringBuilder("/subjects/classes/${class_id}?user_ids=${user_ids}");

    public String getAllTeachersSubjectsInClass(Map<String, Object> params) throws DaoException {
        return get(getResourceUri() + GET_ALL_TEACHER_SUBJECTS_IN_CLASS, params, String.class);
    }

    private static final StringBuilder GET_TEACHER_SUBJECTS_IN_ALL_CLASS = new StringBuilder("/subjects/teachers/${user_id}?class_ids=${class_ids}");

    public String getTeacherSubjectsInAllClasses(Map<String, Object> params) throws DaoException {
        return get(getResourceUri() + GET_TEACHER_SUBJECTS_IN_ALL_CLASS, params, String.class);
    }

}
