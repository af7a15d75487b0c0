/*
 * A plain serializable pair of string key and value.
 */
package com.nd.sdp.android.webstorm.model;

import java.io.Serializable;

public class KeyValue implements Serializable
{
    public String key;
    public String value;
}
