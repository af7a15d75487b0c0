/*
 * An offline exam parsed by Jackson and stored through ActiveAndroid. EleOnlineExamInfo extends it
 * and inherits every column below into its own table.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The offline exam of a class unit (table EleOfflineExamInfo), kept per user, class, unit, exam and exam type.
 */
@Table(name = "EleOfflineExamInfo")
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleOfflineExamInfo extends Model {

    /**
     * user_id and target_id are Strings filled through setters.
     */
    @Column(name = "user_id")
    private String userId;

    @Column(name = "target_id")
    private String targetId;

    /**
     * unit_id, exam_id and target_exam_id are ints, so any one left unset is saved as 0.
     */
    @Column(name = "unit_id")
    private int unitId;

    @Column(name = "exam_id")
    private int examId;

    @Column(name = "target_exam_id")
    private int targetExamId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setTargetExamId(int targetExamId) {
        this.targetExamId = targetExamId;
    }
}
