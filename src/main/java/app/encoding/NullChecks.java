/*
 * Throws NullPointerException with the message "at index i" for the first null among the first
 * size slots of the array; slots past size are not checked.
 */
package app.encoding;

public abstract class NullChecks {
    public static void requireNonNullElements(int size, Object[] array) {
        for (int i = 0; i < size; i++) {
            if (array[i] == null) {
                StringBuilder sb = new StringBuilder(String.valueOf(i).length() + 9);
                sb.append("at index ");
                sb.append(i);
                throw new NullPointerException(sb.toString());
            }
        }
    }
}
