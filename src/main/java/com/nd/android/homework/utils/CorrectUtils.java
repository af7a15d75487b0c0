/*
 * Parses the user-answer JSON of a DirectivesAnswerWrapper into its userAnswer list, using the
 * injected ObjectMapperUtils.
 */
package com.nd.android.homework.utils;

import com.nd.android.homework.model.dto.DirectivesAnswerWrapper;
import com.nd.android.homework.model.dto.StudentDirectiveAnswer;
import com.nd.sdp.android.webstorm.utils.ObjectMapperUtils;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.List;

import javax.inject.Inject;

public class CorrectUtils {
    private ObjectMapperUtils mObjectMapperUtils;

    @Inject
    public CorrectUtils(ObjectMapperUtils objectMapperUtils) {
        mObjectMapperUtils = objectMapperUtils;
    }

    public void parseStudentDirectiveAnswer(DirectivesAnswerWrapper directivesAnswerWrapper) {
        // When the JSON is empty or null by StringUtils.isEmpty, userAnswer is left untouched.
        // Otherwise the JSON is read as an object whose answers field holds the list.
        if (!StringUtils.isEmpty(directivesAnswerWrapper.userAnswerJson)) {
            AnswerWrapper answerWrapper = mObjectMapperUtils.readValue(directivesAnswerWrapper.userAnswerJson, AnswerWrapper.class);
            directivesAnswerWrapper.userAnswer = answerWrapper.answers;
        }
    }

    /**
     * Target shape for the JSON, for example {"answers": [...]}, of which only the answers field
     * is copied into the wrapper.
     */
    private static class AnswerWrapper {
        public List<StudentDirectiveAnswer> answers;
    }
}
