// Stand-in for the ND platform library com.nd.smartcan.frame: a failed data request, with its status and the server's error.
package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

public class DaoException extends ResourceException {

    public DaoException(Status status) {
        super(status);
    }

    public DaoException(ResourceException cause) {
        super(cause.getStatus());
        initCause(cause);
    }
}
