/*
 * Holds a teacher's subject, bound from subject_name, together with a uid, teacher name and
 * subject id that Jackson ignores.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TeacherInfoEntity {


    /**
     * Never filled from JSON, so it reads 0 until setUid is called.
     */
    @JsonIgnore
    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @JsonProperty("subject_name")
    private String mSubject;

    /**
     * Like uid, the name and subject id are set only through their setters.
     */
    @JsonIgnore
    private String mTeacherName;


    @JsonIgnore
    private long mSubjectId;

    public String getmSubject() {
        return mSubject;
    }

    public void setmSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public String getmTeacherName() {
        return mTeacherName;
    }

    public void setmTeacherName(String mTeacherName) {
        this.mTeacherName = mTeacherName;
    }

    public long getmSubjectId() {
        return mSubjectId;
    }

    public void setmSubjectId(long mSubjectId) {
        this.mSubjectId = mSubjectId;
    }
}
