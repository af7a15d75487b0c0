/*
 * Event object that records which page it came from, with named constants for two known source
 * pages.
 */
package com.nd.android.homework.model.dto;

public class WebContainerEvent {

    public static final String FROM_CORRECT_PAGE = "correct_page";
    public static final String FROM_ANSWER_DETAIL_PAGE = "answer_detail_page";

    public String from;

    /**
     * The constructor stores from as given and does not check it against the constants.
     */
    public WebContainerEvent(String from) {
        this.from = from;
    }
}
