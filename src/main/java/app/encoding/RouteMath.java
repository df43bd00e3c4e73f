/*
 * Number clean-up helpers for route values: they turn non-finite or non-positive inputs into 0 and
 * cap a two-part distance at a share of a limit.
 */
package app.encoding;

import kotlin.Pair;

import java.util.Map;

public abstract class RouteMath {
   // Positive finite numbers only; anything else counts as 0.
   public static final double optionalDouble(String key, Map values) {
      Object value = values.get(key);
      Number number = value instanceof Number ? (Number) value : null;
      if (number != null) {
         double result = number.doubleValue();
         // The Double.MAX_VALUE bound rejects infinities, and NaN fails every comparison, so both
         // fall through to 0.
         if (Math.abs(result) <= 1.7976931348623157E308D && result > 0.0D) {
            return result * 1.0D;
         }
      }

      return 0.0D;
   }

   public static final double sanitizeSpeed(double value) {
      if (!(Math.abs(value) <= 1.7976931348623157E308D)) {
         return 0.0D;
      } else {
         return value <= 0.0D ? 0.0D : value;
      }
   }

   // Scales both parts down when their sum exceeds 72% of the limit.
   public static final Pair splitDistance(double first, double second, double limit) {
      double capped = limit;
      if (limit < 0.0D) {
         capped = 0.0D;
      }

      double allowed = capped * 0.72D;
      double total = first + second;
      // E.g. 60 and 40 with limit 100: allowed is 72 and the total is 100, so both scale by 0.72
      // to 43.2 and 28.8. A total of 0 or less is returned unchanged.
      return !(total <= allowed) && !(total <= 0.0D) ? new Pair(first * (allowed / total), allowed / total * second) : new Pair(first, second);
   }
}
