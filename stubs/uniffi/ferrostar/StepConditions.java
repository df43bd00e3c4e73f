// Stand-in for the Ferrostar native core (a Rust library that can't be had here): see UniffiLib.
package uniffi.ferrostar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for the Ferrostar native core (see UniffiLib): the step-advance conditions.
 * A condition is immutable; each check gives a verdict (advance or not) and the condition to use
 * for the next location update, which is how DistanceEntryAndExit carries its "end of step
 * reached" flag from one NavState to the next. After an advance the session starts the next step
 * with a fresh condition (reset()).
 */
abstract class StepConditions {
    private StepConditions() {
    }

    /** The outcome of one check. */
    static final class Verdict {
        final boolean advance;
        final Cond next;

        Verdict(boolean advance, Cond next) {
            this.advance = advance;
            this.next = next;
        }
    }

    /** The facts one check looks at. */
    static final class Input {
        final UserLocation location;
        final RouteStep current;
        /** The next step with a length, or null when the current step is the last one. */
        final RouteStep next;

        Input(UserLocation location, RouteStep current, RouteStep next) {
            this.location = location;
            this.current = current;
            this.next = next;
        }

        double lat() {
            return location.getCoordinates().getLat();
        }

        double lng() {
            return location.getCoordinates().getLng();
        }

        /** Whether the fix is at least as accurate as minimumHorizontalAccuracy (an unsigned u16). */
        boolean accurate(short minimumHorizontalAccuracy) {
            return location.getHorizontalAccuracy() <= (minimumHorizontalAccuracy & 0xffff);
        }

        /** Distance from the user to the last point of the current step. */
        double distanceToEndOfStep() {
            List<GeographicCoordinate> line = current.getGeometry();
            if (line.isEmpty()) {
                return Double.POSITIVE_INFINITY;
            }
            GeographicCoordinate end = line.get(line.size() - 1);
            return Geo.haversine(lat(), lng(), end.getLat(), end.getLng());
        }
    }

    abstract static class Cond {
        abstract Verdict check(Input in);

        /** The same condition as at the start of a step. */
        Cond reset() {
            return this;
        }

        /** The serializable form (for recordings). */
        abstract SerializableStepAdvanceCondition toSerializable();
    }

    /** Never advances by itself. */
    static final class Manual extends Cond {
        @Override
        Verdict check(Input in) {
            return new Verdict(false, this);
        }

        @Override
        SerializableStepAdvanceCondition toSerializable() {
            return SerializableStepAdvanceCondition.Manual.INSTANCE;
        }
    }

    /** Advances once the user is within distance meters of the step's last point. */
    static final class DistanceToEndOfStep extends Cond {
        final short distance;
        final short minimumHorizontalAccuracy;

        DistanceToEndOfStep(short distance, short minimumHorizontalAccuracy) {
            this.distance = distance;
            this.minimumHorizontalAccuracy = minimumHorizontalAccuracy;
        }

        @Override
        Verdict check(Input in) {
            boolean advance = in.accurate(minimumHorizontalAccuracy)
                    && in.distanceToEndOfStep() <= (distance & 0xffff);
            return new Verdict(advance, this);
        }

        @Override
        SerializableStepAdvanceCondition toSerializable() {
            return new SerializableStepAdvanceCondition.DistanceToEndOfStep(distance, minimumHorizontalAccuracy, null);
        }
    }

    /**
     * Advances once the user is more than distance meters from the current step's line. With
     * WHILE_ON_ROUTE the user must also be on the route, within distance meters of the next step's
     * line, so that leaving the route does not skip steps.
     */
    static final class DistanceFromStep extends Cond {
        final short distance;
        final short minimumHorizontalAccuracy;
        final DeviationCalculationPolicy policy;

        DistanceFromStep(short distance, short minimumHorizontalAccuracy, DeviationCalculationPolicy policy) {
            this.distance = distance;
            this.minimumHorizontalAccuracy = minimumHorizontalAccuracy;
            this.policy = policy;
        }

        @Override
        Verdict check(Input in) {
            if (!in.accurate(minimumHorizontalAccuracy)) {
                return new Verdict(false, this);
            }
            double limit = distance & 0xffff;
            boolean away = Geo.distanceToLine(in.lat(), in.lng(), in.current.getGeometry()) > limit;
            if (away && policy == DeviationCalculationPolicy.WHILE_ON_ROUTE) {
                away = in.next != null && Geo.distanceToLine(in.lat(), in.lng(), in.next.getGeometry()) <= limit;
            }
            return new Verdict(away, this);
        }

        @Override
        SerializableStepAdvanceCondition toSerializable() {
            return new SerializableStepAdvanceCondition.DistanceFromStep(distance, minimumHorizontalAccuracy, policy, null);
        }
    }

    /**
     * First the user has to come within distanceToEndOfStep meters of the step's last point (the
     * flag hasReachedEndOfCurrentStep then stays set); the step advances once the user has gone
     * distanceAfterEndOfStep meters along the next step. Without a next step it never advances
     * (the session checks the last step with the arrival condition).
     */
    static final class DistanceEntryAndExit extends Cond {
        final short distanceToEndOfStep;
        final short distanceAfterEndOfStep;
        final short minimumHorizontalAccuracy;
        final boolean hasReachedEndOfCurrentStep;

        DistanceEntryAndExit(short distanceToEndOfStep, short distanceAfterEndOfStep, short minimumHorizontalAccuracy,
                boolean hasReachedEndOfCurrentStep) {
            this.distanceToEndOfStep = distanceToEndOfStep;
            this.distanceAfterEndOfStep = distanceAfterEndOfStep;
            this.minimumHorizontalAccuracy = minimumHorizontalAccuracy;
            this.hasReachedEndOfCurrentStep = hasReachedEndOfCurrentStep;
        }

        @Override
        Verdict check(Input in) {
            if (!in.accurate(minimumHorizontalAccuracy)) {
                return new Verdict(false, this);
            }
            if (!hasReachedEndOfCurrentStep) {
                if (in.distanceToEndOfStep() <= (distanceToEndOfStep & 0xffff)) {
                    return new Verdict(false, new DistanceEntryAndExit(distanceToEndOfStep, distanceAfterEndOfStep,
                            minimumHorizontalAccuracy, true));
                }
                return new Verdict(false, this);
            }
            if (in.next == null) {
                return new Verdict(false, this);
            }
            Geo.Snap onNext = Geo.snap(in.lat(), in.lng(), in.next.getGeometry());
            double toCurrent = Geo.distanceToLine(in.lat(), in.lng(), in.current.getGeometry());
            boolean exited = onNext != null && onNext.along >= (distanceAfterEndOfStep & 0xffff)
                    && onNext.offset <= toCurrent;
            return new Verdict(exited, this);
        }

        @Override
        Cond reset() {
            return hasReachedEndOfCurrentStep
                    ? new DistanceEntryAndExit(distanceToEndOfStep, distanceAfterEndOfStep, minimumHorizontalAccuracy, false)
                    : this;
        }

        @Override
        SerializableStepAdvanceCondition toSerializable() {
            return new SerializableStepAdvanceCondition.DistanceEntryExit(distanceToEndOfStep, distanceAfterEndOfStep,
                    minimumHorizontalAccuracy, hasReachedEndOfCurrentStep, null);
        }
    }

    /** Advances when any of its conditions does; each keeps its own state. */
    static final class Or extends Cond {
        final List<Cond> conditions;

        Or(List<Cond> conditions) {
            this.conditions = Collections.unmodifiableList(new ArrayList<>(conditions));
        }

        @Override
        Verdict check(Input in) {
            boolean advance = false;
            List<Cond> next = new ArrayList<>(conditions.size());
            for (Cond c : conditions) {
                Verdict v = c.check(in);
                advance |= v.advance;
                next.add(v.next);
            }
            return new Verdict(advance, new Or(next));
        }

        @Override
        Cond reset() {
            List<Cond> fresh = new ArrayList<>(conditions.size());
            for (Cond c : conditions) {
                fresh.add(c.reset());
            }
            return new Or(fresh);
        }

        @Override
        SerializableStepAdvanceCondition toSerializable() {
            List<SerializableStepAdvanceCondition> list = new ArrayList<>(conditions.size());
            for (Cond c : conditions) {
                list.add(c.toSerializable());
            }
            return new SerializableStepAdvanceCondition.OrAdvanceConditions(list);
        }
    }
}
