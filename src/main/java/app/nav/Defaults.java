package app.nav;

import app.provider.ValueProvider;

public final class Defaults {
    public static final Defaults INSTANCE;
    public static final R3.j_2 DEFAULT_CONFIG;

    static {
        INSTANCE = new Defaults();
        // Built once, when the class loads.
        DEFAULT_CONFIG = new R3.j_2(new ValueProvider(8));
    }
}
