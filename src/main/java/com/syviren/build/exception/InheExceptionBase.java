package com.syviren.build.exception;

/**
 * Error of the service, carrying the code of the failed step; its message is what callers report.
 */
public class InheExceptionBase extends RuntimeException {

    /**
     * Without a message, the text names the code: -30201 gives "Error code -30201."
     */
    public InheExceptionBase(int code) {
        this(code, "Error code " + code + ".");
    }

    public InheExceptionBase(int code, String message) {
        super(message);
    }
}
