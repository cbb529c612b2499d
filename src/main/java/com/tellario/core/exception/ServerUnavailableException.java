package com.tellario.core.exception;

/**
 * The platform server can't be reached, or answers that it is unavailable.
 */
public class ServerUnavailableException extends Exception {

    public ServerUnavailableException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause for the stack trace.
     */
    public ServerUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
