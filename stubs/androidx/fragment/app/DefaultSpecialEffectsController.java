// Stand-in for androidx.fragment's DefaultSpecialEffectsController (fragment is served only as an AAR): the
// animation effect of an operation and the transition effect of a set of operations (pop or not).
package androidx.fragment.app;

public final class DefaultSpecialEffectsController extends SpecialEffectsController {
    /** The animation of one operation. */
    public static final class AnimationInfo {
        private final Operation operation;

        public AnimationInfo(Operation operation) {
            this.operation = operation;
        }

        public Operation getOperation() {
            return operation;
        }
    }

    /** Runs the animation of one operation. */
    public static final class AnimationEffect extends Effect {
        private final AnimationInfo animationInfo;

        public AnimationEffect(AnimationInfo animationInfo) {
            this.animationInfo = animationInfo;
        }

        public AnimationInfo getAnimationInfo() {
            return animationInfo;
        }
    }

    /** Runs the transitions between the fragments going out and coming in; isPop for a back-stack pop. */
    public static final class TransitionEffect extends Effect {
        private final boolean isPop;

        public TransitionEffect(boolean isPop) {
            this.isPop = isPop;
        }

        public boolean isPop() {
            return isPop;
        }
    }
}
