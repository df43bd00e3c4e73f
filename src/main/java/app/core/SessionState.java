/*
 * Lifecycle stages, declared in order: PENDING, CREATING, CREATED, CLOSING, CLOSED.
 */
package app.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SessionState {
   PENDING,
   CREATING,
   CREATED,
   CLOSING,
   CLOSED;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
