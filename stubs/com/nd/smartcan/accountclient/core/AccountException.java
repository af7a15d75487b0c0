// Stand-in for the ND sign-in (UC) client com.nd.smartcan.accountclient: not rebuilt; the signed-in user comes from the app config (uc_uid, uc_nick_name in app_factory/app/config.json).
package com.nd.smartcan.accountclient.core;

public class AccountException extends Exception {

    public AccountException(String message) {
        super(message);
    }
}
