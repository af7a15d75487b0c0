/*
 * Role strings compared with the node_type that AppraiseComponent stores as the user's role.
 */
package com.nd.sdp.appraise.constant;

public class RoleType {
    /**
     * 老师角色
     */
    public final static String TEACHER = "teacher";
    /**
     * 学生角色
     */
    public final static String STUDENT = "student";
    /**
     * 监护人
     */
    public final static String GUARDIAN = "guardian";
}
