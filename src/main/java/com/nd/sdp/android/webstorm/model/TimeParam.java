/*
 * Pairs a time value, kept as a string, with a callback name.
 */
package com.nd.sdp.android.webstorm.model;

public class TimeParam
{
    public String time;
    public String callback;
}
