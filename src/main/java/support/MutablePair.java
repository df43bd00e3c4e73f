package support;

/** Two values that can be replaced after creation, e.g. a car session's registration and its target. */
public final class MutablePair {
    public Object first;
    public Object second;

    public MutablePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
