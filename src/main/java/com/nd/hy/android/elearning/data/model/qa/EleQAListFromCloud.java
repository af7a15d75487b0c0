/*
 * A question list page parsed by Jackson and stored as an ActiveAndroid row. Its six key columns
 * are filled only through setters.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The first page of a question list (table EleQAListFromCloud), kept per user, quiz type, target, course and whether they are the user's own.
 */
@Table(name = "EleQAListFromCloud")
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleQAListFromCloud extends Model {

    /**
     * Along with the columns below, this separates cached lists of different users and lists.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * An int, so an unset quiz type is stored as 0.
     */
    @Column(name = "quiz_type")
    private int quizType;

    @Column(name = "target_id")
    private String targetId;

    @Column(name = "target_type")
    private String targetType;

    /**
     * Stored as a String, while the list fetches in the data layer take courseId as an int.
     */
    @Column(name = "course_id")
    private String courseId;

    /**
     * Set through setIsUserQA. An unset flag is stored as false.
     */
    @Column(name = "is_user_qa")
    private boolean isUserQA;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setQuizType(int quizType) {
        this.quizType = quizType;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setIsUserQA(boolean isUserQA) {
        this.isUserQA = isUserQA;
    }
}
