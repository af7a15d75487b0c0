/*
 * Serializable pair of an order number and a question id, with no JSON annotations.
 */
package com.nd.android.homework.model.dto;

import java.io.Serializable;

public class StudentAnswerNull implements Serializable{

    private static final long serialVersionUID = 12345712254L;

    public String orderNum;

    public String questionId;

}
