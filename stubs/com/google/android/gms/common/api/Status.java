// Stand-in for Play services' Status (play-services-basement, an AAR): the status code of a call.
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Zero or less is success, a positive code a failure. */
    public int getStatusCode() {
        return statusCode;
    }
}
