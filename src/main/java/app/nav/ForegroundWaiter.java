package app.nav;

import X3.c_2;
import com.dradevo.nav.RenvaLixPlugin;

/**
 * Continuation frame for plugin.awaitForeground.
 */
public final class ForegroundWaiter extends c_2 {
    public int state;
    public Object result;
    public final RenvaLixPlugin plugin;

    public ForegroundWaiter(RenvaLixPlugin plugin, V3.d_2 continuation) {
        super(continuation);
        this.plugin = plugin;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Stores the resumed value and sets the top bit of state before re-entering
        // awaitForeground with this frame.
        this.state |= Integer.MIN_VALUE;
        return plugin.awaitForeground(null, null, null, this);
    }
}
