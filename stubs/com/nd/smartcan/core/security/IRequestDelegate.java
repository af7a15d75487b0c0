// Stand-in for the ND platform library com.nd.smartcan.core: the request about to be sent, as a before-send handler sees it.
package com.nd.smartcan.core.security;

public interface IRequestDelegate {

    void setRequestHead(String name, String value);
}
