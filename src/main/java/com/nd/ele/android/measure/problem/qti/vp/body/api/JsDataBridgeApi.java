package com.nd.ele.android.measure.problem.qti.vp.body.api;

/**
 * What the QTI quiz player's script asks the app for: the QTI type, the resource path, and per
 * quiz its position label, content, user answer and explanation, as JSON.
 */
public interface JsDataBridgeApi {

    String getQtiType();

    String getRefPath();

    String getQuizPositionIndicator(int position);

    String getQuizJson(int position);

    String getUserAnswerJson(int position);

    String getExplainJson(int position);
}
