/*
 * View state wrapper that carries a Settings object alongside the wrapped state and validates it
 * on construction. Lifecycle, owner, readiness, enabled and visible queries come from the wrapped
 * state; everything else falls through ForwardingState.
 */
package app.dispatch;

public final class ConfiguredState extends ForwardingState {

    public final ViewState state;
    public final Settings options;

    public ConfiguredState(ViewState viewState, Settings options) {
        super(viewState);
        this.state = viewState;
        this.options = options;

        // Validation runs before the option reads. The Boolean casts make construction fail with
        // ClassCastException when either option holds another type. The values read are not kept.
        options.validate();
        ((Boolean) options.retrieve(Settings.FLAG_OPTION, Boolean.FALSE)).getClass();
        ((Boolean) options.retrieve(Settings.TOGGLE_OPTION, Boolean.FALSE)).getClass();
    }

    @Override
    public final androidx.lifecycle.LiveData getLifecycle() {
        return this.state.getLifecycle();
    }

    @Override
    public final boolean isEnabled() {
        return this.delegate.isEnabled();
    }

    @Override
    public final boolean isVisible() {
        return this.delegate.isVisible();
    }

    @Override
    public final androidx.lifecycle.LiveData getOwner() {
        return this.state.getOwner();
    }

    @Override
    public final boolean isReady() {
        return this.state.isReady();
    }

    @Override
    public final ViewState getParent() {
        // Returns the wrapped state itself, not that state's parent as ForwardingState would.
        return this.state;
    }
}
