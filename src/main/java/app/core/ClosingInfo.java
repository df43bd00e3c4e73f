/*
 * Immutable record of why and when something closed, with an optional error code and cause. The
 * timestamp comes from the elapsed-realtime clock at construction. Because equals and hashCode
 * include it, two records built from the same arguments at different moments differ.
 */
package app.core;

import android.os.SystemClock;

import app.camera.di.ErrorCode;

import androidx.camera.camera2.pipe.compat.ClosedReason;
import androidx.camera.camera2.pipe.core.TimestampNs;

import kotlin.jvm.internal.Intrinsics;

public final class ClosingInfo {
   public final ClosedReason reason;
   public final long closingTimestamp;
   public final ErrorCode errorCode;
   public final Throwable exception;

   // mask bit 4 leaves errorCode unset, bit 8 leaves exception unset
   public ClosingInfo(ClosedReason reason, ErrorCode errorCode, Exception exception, int mask) {
      long now = SystemClock.elapsedRealtimeNanos();
      // Example: mask 12 sets both bits, so 12 & 4 and 12 & 8 are non-zero and both fields end up
      // null; mask 0 keeps both arguments.
      ErrorCode code = (mask & 4) != 0 ? null : errorCode;
      Exception cause = (mask & 8) != 0 ? null : exception;
      this.reason = reason;
      this.closingTimestamp = now;
      this.errorCode = code;
      this.exception = cause;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ClosingInfo)) {
         return false;
      } else {
         ClosingInfo that = (ClosingInfo)other;
         // reason is compared by reference, not with equals.
         if (this.reason != that.reason) {
            return false;
         } else if (this.closingTimestamp != that.closingTimestamp) {
            return false;
         } else if (!Intrinsics.areEqual(this.errorCode, that.errorCode)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.exception, that.exception);
         }
      }
   }

   @Override
   public final int hashCode() {
      int reasonHash = this.reason.hashCode();
      int timestampHash = Long.hashCode(this.closingTimestamp);
      ErrorCode code = this.errorCode;
      // Hashes the numeric code field rather than the ErrorCode object; a missing code or cause
      // contributes 0.
      int codeHash = code == null ? 0 : Integer.hashCode(code.code);
      Throwable cause = this.exception;
      int exceptionHash = cause != null ? cause.hashCode() : 0;
      return ((reasonHash * 31 + timestampHash) * 31 + codeHash) * 31 + exceptionHash;
   }

   @Override
   public final String toString() {
      // The timestamp is printed through TimestampNs.toString rather than as a raw long.
      return "ClosingInfo(reason=" + this.reason + ", closingTimestamp=" + TimestampNs.toString(this.closingTimestamp) + ", errorCode=" + this.errorCode + ", exception=" + this.exception + ")";
   }
}
