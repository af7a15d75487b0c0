/*
 * Jackson model of one page of exams: totalCount counts every match across pages, while items
 * holds only this page, each a read-only nested Exam.
 */
package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * A page of exams and the number of all that match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamList implements Serializable {

    private int totalCount;
    /**
     * Stays null when the JSON has no items property, so callers need a null check as well as an
     * empty check.
     */
    private List<Exam> items;

    public int getTotalCount() {
        return totalCount;
    }

    public List<Exam> getItems() {
        return items;
    }

    /**
     * An exam as the lists show it: times are ISO 8601, the end of the challenge time
     * (endAnswerTime) too; status is 50 not started, 60 open, 70 ended.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Exam implements Serializable {

        private String examId;
        private String title;
        private String type;
        private int subType;
        private String coverUrl;
        /**
         * A String, though the class comment gives numeric codes, so compare it as text, for
         * example "60", not as an int.
         */
        private String status;
        private String beginTime;
        private String endTime;
        /**
         * A string here, while ExamDetail and UserExam hold endAnswerTime as a long.
         */
        private String endAnswerTime;
        private int duration;
        private int examineeCount;

        public String getExamId() {
            return examId;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public int getSubType() {
            return subType;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getStatus() {
            return status;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getEndAnswerTime() {
            return endAnswerTime;
        }

        public int getDuration() {
            return duration;
        }

        public int getExamineeCount() {
            return examineeCount;
        }
    }
}
