package app.lazy;

import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

/** A value its provider makes on the first get, once; later gets return the same value. */
public final class LazyValue extends Lazy<Object> {
    public LazyValue(Provider<Object> provider) {
        super(provider);
    }
}
