/*
 * User profile read from JSON: uid, nick name in plain, short and full forms, user name, and a
 * list of roles under user_roles. Each snake_case key is mapped to a camel-case field by
 * @JsonProperty.
 */
package com.nd.sdp.android.webstorm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    @JsonProperty
    public long uid;

    @JsonProperty("nick_name")
    public String nickName;

    @JsonProperty("nick_name_short")
    public String nickNameShort;

    @JsonProperty("nick_name_full")
    public String nickNameFull;

    @JsonProperty("user_name")
    public String userName;

    @JsonProperty("user_roles")
    public List<UserRole> roles;

    private final long serialVersionUID = 123345878;
}
