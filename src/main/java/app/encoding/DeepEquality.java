/*
 * Compares and hashes values by content, so arrays, lists and maps count as equal when their
 * elements are, which plain equals does not do for arrays. deepEquals and deepHashCode run the
 * same type checks side by side and recurse into elements, keys and values. For doubles and
 * floats, both methods fold -0.0 into 0.0 and treat NaN as equal to NaN. So those pairs both
 * compare equal and hash alike. doubleEquals and floatEquals hold the scalar rule that the deep
 * methods reuse.
 */
package app.encoding;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DeepEquality {
   // Treats 0.0 and -0.0 as equal, and NaN as equal to NaN.
   public static boolean doubleEquals(double first, double second) {
      // Besides 0.0 itself, only -0.0 compares == to 0.0, so this maps -0.0 to 0.0; e.g.
      // doubleEquals(-0.0, 0.0) becomes 0.0 == 0.0, which is true.
      double normalizedFirst = first == 0.0D ? 0.0D : first;
      double normalizedSecond = second != 0.0D ? second : 0.0D;
      // NaN never compares == to anything, itself included, so NaN needs its own check; NaN
      // against a number still gives false.
      return normalizedFirst == normalizedSecond || Double.isNaN(first) && Double.isNaN(second);
   }

   // Treats 0.0f and -0.0f as equal, and NaN as equal to NaN.
   public static boolean floatEquals(float first, float second) {
      // Same -0.0f folding as doubleEquals, for floats.
      float normalizedFirst = first == 0.0F ? 0.0F : first;
      float normalizedSecond = second != 0.0F ? second : 0.0F;
      return normalizedFirst == normalizedSecond || Float.isNaN(first) && Float.isNaN(second);
   }

   /**
    * Null gives 0. Byte, int and long arrays use Arrays.hashCode. Double and float arrays, and
    * Double and Float values, hash their bit patterns after folding -0.0 into 0.0. Object arrays
    * and lists use an order-dependent fold that multiplies by 31 over recursive element hashes.
    * Any other type falls back to its own hashCode.
    */
   public static int deepHashCode(Object value) {
      if (value == null) {
         return 0;
      }
      if (value instanceof byte[]) {
         return Arrays.hashCode((byte[]) value);
      }
      if (value instanceof int[]) {
         return Arrays.hashCode((int[]) value);
      }
      if (value instanceof long[]) {
         return Arrays.hashCode((long[]) value);
      }
      if (value instanceof double[]) {
         int hash = 1;
         for (double element : (double[]) value) {
            // -0.0 == 0.0 is true, so this rewrites -0.0 to 0.0; without it the two would have
            // different bits and different hashes even though doubleEquals calls them equal. NaN
            // needs no step because doubleToLongBits gives one bit pattern for every NaN.
            if (element == 0.0D) {
               element = 0.0D;
            }
            long bits = Double.doubleToLongBits(element);
            // Folds the 64-bit pattern into 32 bits by XOR of its high and low halves, the same
            // reduction Double.hashCode uses.
            hash = hash * 31 + (int) (bits ^ bits >>> 32);
         }
         return hash;
      }
      if (value instanceof float[]) {
         int hash = 1;
         for (float element : (float[]) value) {
            if (element == 0.0F) {
               element = 0.0F;
            }
            hash = hash * 31 + Float.floatToIntBits(element);
         }
         return hash;
      }
      // Elements, including nested arrays and collections, hash through this method again; e.g. an
      // array holding just null gives 1*31+0 = 31.
      if (value instanceof Object[]) {
         int hash = 1;
         for (Object element : (Object[]) value) {
            hash = hash * 31 + deepHashCode(element);
         }
         return hash;
      }
      if (value instanceof List) {
         int hash = 1;
         Iterator iterator = ((List) value).iterator();
         while (iterator.hasNext()) {
            hash = hash * 31 + deepHashCode(iterator.next());
         }
         return hash;
      }
      // The map hash is a plain sum over entries, so it does not depend on iteration order; each
      // entry adds its value hash XOR 31 times its key hash.
      if (value instanceof Map) {
         int hash = 0;
         for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
            int keyHash = deepHashCode(entry.getKey()) * 31;
            hash += deepHashCode(entry.getValue()) ^ keyHash;
         }
         return hash;
      }
      if (value instanceof Double) {
         double doubleValue = ((Number) value).doubleValue();
         // -0.0 becomes 0.0 before its bits are taken, matching the double[] branch above.
         long bits = Double.doubleToLongBits(doubleValue != 0.0D ? doubleValue : 0.0D);
         return (int) (bits ^ bits >>> 32);
      }
      if (value instanceof Float) {
         float floatValue = ((Number) value).floatValue();
         return Float.floatToIntBits(floatValue != 0.0F ? floatValue : 0.0F);
      }
      return value.hashCode();
   }

   public static boolean deepEquals(Object first, Object second) {
      // The same reference, or both null, is equal at once; past the next check neither side is
      // null.
      if (first == second) {
         return true;
      }
      if (first == null || second == null) {
         return false;
      }
      // Each array branch fires only when both sides are arrays of the same element type. A byte[]
      // against an int[] reaches the final equals, which for arrays compares references and so
      // returns false here.
      if (first instanceof byte[] && second instanceof byte[]) {
         return Arrays.equals((byte[]) first, (byte[]) second);
      }
      if (first instanceof int[] && second instanceof int[]) {
         return Arrays.equals((int[]) first, (int[]) second);
      }
      if (first instanceof long[] && second instanceof long[]) {
         return Arrays.equals((long[]) first, (long[]) second);
      }
      // Elements are compared with doubleEquals rather than Arrays.equals so that -0.0 matches
      // 0.0, which Arrays.equals would reject.
      if (first instanceof double[] && second instanceof double[]) {
         double[] firstArray = (double[]) first;
         double[] secondArray = (double[]) second;
         if (firstArray.length != secondArray.length) {
            return false;
         }
         for (int i = 0; i < firstArray.length; i++) {
            if (!doubleEquals(firstArray[i], secondArray[i])) {
               return false;
            }
         }
         return true;
      }
      if (first instanceof float[] && second instanceof float[]) {
         float[] firstArray = (float[]) first;
         float[] secondArray = (float[]) second;
         if (firstArray.length != secondArray.length) {
            return false;
         }
         for (int i = 0; i < firstArray.length; i++) {
            if (!floatEquals(firstArray[i], secondArray[i])) {
               return false;
            }
         }
         return true;
      }
      if (first instanceof Object[] && second instanceof Object[]) {
         Object[] firstArray = (Object[]) first;
         Object[] secondArray = (Object[]) second;
         if (firstArray.length != secondArray.length) {
            return false;
         }
         for (int i = 0; i < firstArray.length; i++) {
            if (!deepEquals(firstArray[i], secondArray[i])) {
               return false;
            }
         }
         return true;
      }
      if (first instanceof List && second instanceof List) {
         List firstList = (List) first;
         List secondList = (List) second;
         // Sizes are checked first, so the paired iteration below runs out on both lists together.
         if (firstList.size() != secondList.size()) {
            return false;
         }
         Iterator firstIterator = firstList.iterator();
         Iterator secondIterator = secondList.iterator();
         while (firstIterator.hasNext() && secondIterator.hasNext()) {
            if (!deepEquals(firstIterator.next(), secondIterator.next())) {
               return false;
            }
         }
         return true;
      }
      // Keys are matched with deepEquals by scanning the second map's entries, not with get,
      // because a key such as an array would only be found by reference; this costs one scan of
      // the second map per entry of the first. If several keys of the second map match, the first
      // one iterated is used.
      if (first instanceof Map && second instanceof Map) {
         Map firstMap = (Map) first;
         Map secondMap = (Map) second;
         if (firstMap.size() != secondMap.size()) {
            return false;
         }
         for (Map.Entry entry : (Set<Map.Entry>) firstMap.entrySet()) {
            Object key = entry.getKey();
            Map.Entry match = null;
            Iterator candidates = secondMap.entrySet().iterator();
            while (candidates.hasNext()) {
               Map.Entry candidate = (Map.Entry) candidates.next();
               if (deepEquals(key, candidate.getKey())) {
                  match = candidate;
                  break;
               }
            }
            if (match == null) {
               return false;
            }
            if (!deepEquals(entry.getValue(), match.getValue())) {
               return false;
            }
         }
         return true;
      }
      // Double and Float values go through the scalar helpers because Double.equals treats 0.0 and
      // -0.0 as different; a Double against a Float reaches equals and is false.
      if (first instanceof Double && second instanceof Double) {
         return doubleEquals(((Number) first).doubleValue(), ((Number) second).doubleValue());
      }
      if (first instanceof Float && second instanceof Float) {
         return floatEquals(((Number) first).floatValue(), ((Number) second).floatValue());
      }
      return first.equals(second);
   }
}
