/*
 * Serializable holder of call parameters: users, devices, duration, reason and type. conference_id
 * defaults to 0.
 */
package com.nd.conference.bean;

import java.io.Serializable;

public class UpdateCallParaInfo  implements Serializable {
    public String from_user;
    public int from_device;
    public String to_user;
    public int to_device;
    public long duration;
    public int  reason;
    public int  type;
    public int conference_id = 0;
}
