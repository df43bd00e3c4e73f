// Stand-in for androidx.fragment's SpecialEffectsController (fragment is served only as an AAR): an operation
// on a fragment's view (show, hide, add, remove) and the effects (animations, transitions) that run it; the
// operation is complete once each of its effects has completed.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public abstract class SpecialEffectsController {
    /** One run of a special effect for an operation. */
    public static class Effect {
    }

    public static class Operation {
        private final Fragment fragment;
        private final List<Effect> effects = new ArrayList<>();
        private boolean complete;

        public Operation(Fragment fragment, List<Effect> effects) {
            this.fragment = fragment;
            this.effects.addAll(effects);
        }

        public final Fragment getFragment() {
            return fragment;
        }

        /** Marks one effect done; the last one completes the operation. */
        public final void completeEffect(Effect effect) {
            if (effects.remove(effect) && effects.isEmpty()) {
                complete = true;
            }
        }
    }
}
