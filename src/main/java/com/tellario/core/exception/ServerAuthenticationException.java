package com.tellario.core.exception;

/**
 * The platform server did not accept the credentials or the ticket of a call.
 */
public class ServerAuthenticationException extends Exception {

    public ServerAuthenticationException() {
        // The message is fixed and does not say whether the credentials or the ticket were
        // refused.
        super("The platform server refused the credentials or the ticket");
    }
}
