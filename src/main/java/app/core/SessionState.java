package app.core;

import app.encoding.u5;

/**
 * Declaration order fixes ordinal() and values(), so reordering changes both.
 */
public enum SessionState {
   PENDING,
   CREATING,
   CREATED,
   CLOSING,
   CLOSED;

   private static final Y3.a_2 $ENTRIES = u5.a(values());
}
