// Stand-in for Firebase data transport's Priority (transport-api is not served): how urgently an
// event is to be sent; only the priority used here is declared.
package com.google.android.datatransport;

public enum Priority {
    VERY_LOW
}
