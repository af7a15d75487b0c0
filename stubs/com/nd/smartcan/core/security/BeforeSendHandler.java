// Stand-in for the ND platform library com.nd.smartcan.core: a hook run on every request before it is sent.
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

public interface BeforeSendHandler {

    void handle(IRequestDelegate request) throws ResourceException;
}
