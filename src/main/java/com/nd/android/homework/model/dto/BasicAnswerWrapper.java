/*
 * Holds no fields; BasicQuestionWrapper uses it as the element type of its answers list.
 */
package com.nd.android.homework.model.dto;

public class BasicAnswerWrapper {
}
