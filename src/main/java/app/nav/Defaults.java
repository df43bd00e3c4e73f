package app.nav;

import app.provider.ValueProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class Defaults {
    public static final Defaults INSTANCE;
    public static final Lazy DEFAULT_CONFIG;

    static {
        INSTANCE = new Defaults();
        // Built once, when the class loads.
        DEFAULT_CONFIG = LazyKt.lazy(new ValueProvider(8));
    }
}
