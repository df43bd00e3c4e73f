/*
 * Three creation states in declaration order, with an entries list built from values().
 */
package app.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CreationState {
   PENDING, CREATING, CREATED;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
