/*
 * Checked exception for API failures, holding a status message or a wrapped cause.
 */
package com.garvonor.data;

public class ApiException extends Exception {
    public ApiException() {
    }

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
