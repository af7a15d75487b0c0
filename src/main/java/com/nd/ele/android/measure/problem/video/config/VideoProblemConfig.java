/*
 * A serializable value holder that is built only through its Builder; the getters return the
 * fields as set, with no checks.
 */
package com.nd.ele.android.measure.problem.video.config;

import java.io.Serializable;
import java.util.List;

/**
 * A video exercise: the questions, by id, read from a file in the app's files folder, and the
 * caller's custom data.
 */
public class VideoProblemConfig implements Serializable {

    private String mCustomData;
    /**
     * Ids in the order the exercise shows its quizzes; VideoDramaDirector drops any id that is
     * absent from the question file.
     */
    private List<String> mQuestionIdList;
    private String mQuestionFilePath;

    public String getCustomData() {
        return mCustomData;
    }

    public List<String> getQuestionIdList() {
        return mQuestionIdList;
    }

    public String getQuestionFilePath() {
        return mQuestionFilePath;
    }

    /**
     * Each setter writes to the one config that build returns; build does not copy, so a setter
     * called after build changes the returned config too.
     */
    public static class Builder {
        private final VideoProblemConfig mConfig = new VideoProblemConfig();

        public Builder setCustomData(String customData) {
            mConfig.mCustomData = customData;
            return this;
        }

        public Builder setQuestionIdList(List<String> questionIdList) {
            mConfig.mQuestionIdList = questionIdList;
            return this;
        }

        public Builder setQuestionFilePath(String questionFilePath) {
            mConfig.mQuestionFilePath = questionFilePath;
            return this;
        }

        public VideoProblemConfig build() {
            return mConfig;
        }
    }
}
