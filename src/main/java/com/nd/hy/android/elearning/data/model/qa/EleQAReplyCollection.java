package com.nd.hy.android.elearning.data.model.qa;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The first page of a question's replies (table EleQAReplyCollection), kept per user and question.
 */
@Table(name = "EleQAReplyCollection")
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleQAReplyCollection extends Model {

    @Column(name = "user_id")
    private String userId;

    @Column(name = "quiz_id")
    private int quizId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }
}
