// Stand-in for androidx.core's Consumer (androidx.core is not served): takes one value, as
// java.util.function.Consumer does on newer releases.
package androidx.core.util;

public interface Consumer<T> {
    void accept(T t);
}
