/*
 * Mutable pair of a uid and its mobile number.
 */
package com.nd.conference.bean;

/**
 * 工号对应的手机号
 */
public class PhoneNumber {
    public String uid;
    public String mobile;
}
