/*
 * Jackson model for one enrollment of the user. The enroll, latest-enrollment and enrollments
 * stores return it. It is Serializable together with the UserEnrollForm it holds.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户的一次报名：状态 0 待审核，1 已通过，2 已拒绝，12 待支付
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserEnroll implements Serializable {

    /**
     * Status codes to compare with getStatus(). A status key missing from the JSON leaves the int
     * at 0, which reads the same as pending audit.
     */
    public static final int STATUS_PENDING_AUDIT = 0;
    public static final int STATUS_ACCEPTED = 1;
    public static final int STATUS_REJECTED = 2;
    public static final int STATUS_PAYING = 12;

    @JsonProperty("id")
    private String id;

    @JsonProperty("unit_id")
    private String unitId;

    @JsonProperty("status")
    private int status;

    @JsonProperty("user_enroll_form")
    private UserEnrollForm userEnrollForm;

    public String getId() {
        return id;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getStatus() {
        return status;
    }

    public UserEnrollForm getUserEnrollForm() {
        return userEnrollForm;
    }
}
