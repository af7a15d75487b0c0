/*
 * Plain public-field holder for tel, name, type and app_name strings.
 */
package com.nd.conference.bean;

public class StrongNetBean {
    public String tel;
    public String name;
    public String type;
    public String app_name;
}
