package sessions;

import java.util.Objects;

/**
 * Names one group of entries in an OfflineManagerHolder; keys are compared by id.
 */
public final class Key {
    public final String id;

    public Key(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof Key && Objects.equals(id, ((Key) other).id));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "Key(" + id + ")";
    }
}
