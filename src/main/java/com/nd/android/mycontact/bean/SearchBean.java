package com.nd.android.mycontact.bean;

import com.nd.smartcan.accountclient.core.User;

/**
 * A user found by a contact search.
 */
public class SearchBean {

    public User user;

    public SearchBean(User user) {
        this.user = user;
    }
}
