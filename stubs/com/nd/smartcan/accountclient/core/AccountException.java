// Stand-in for the ND sign-in library (UC): a failure reading the signed-in account.
package com.nd.smartcan.accountclient.core;

public class AccountException extends Exception {

    public AccountException(String message) {
        super(message);
    }
}
