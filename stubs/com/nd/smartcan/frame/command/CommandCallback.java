// Stand-in for the ND platform library com.nd.smartcan.frame: the result of a command, on the main thread.
package com.nd.smartcan.frame.command;

public interface CommandCallback<T> {

    void onSuccess(T result);

    void onFail(Exception e);
}
