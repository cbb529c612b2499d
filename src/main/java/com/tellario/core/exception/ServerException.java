package com.tellario.core.exception;

import com.tellario.core.utils.CommonUtils;

/**
 * The platform server refused a call with the given HTTP status.
 */
public class ServerException extends Exception {

    public ServerException(int status, String message) {
        // For example, status 404 with "not found" gives "Status 404, Error not found".
        super(CommonUtils.strcat("Status ", status, ", Error ", message));
    }
}
