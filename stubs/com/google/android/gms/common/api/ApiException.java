// Stand-in for Play services' ApiException (play-services-basement, an AAR): a failed call, its message
// the status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(Status status) {
        super(String.valueOf(status.getStatusCode()));
    }
}
