/*
 * Converts maneuver and lane direction strings into numeric codes and angles. parseManeuver and
 * turnAngleDegrees match the raw string exactly. laneIndications trims and lower-cases each lane
 * direction, then maps it to a code paired with a selected flag. turnIconCode picks a code from a
 * direction and a sharpness.
 */
package app.encoding;

import app.car.CarLane;
import app.car.TurnDirection;
import app.car.TurnSharpness;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class TurnUtils {
    public static TurnDirection parseManeuver(String maneuver) {
        // Matching is case-sensitive with no trimming, so "Left" or " left" give null, as do null
        // and unknown text.
        if (maneuver == null) return null;
        switch (maneuver) {
            case "left":
            case "sharp left":
            case "slight left":
                return TurnDirection.LEFT;
            case "right":
            case "sharp right":
            case "slight right":
                return TurnDirection.RIGHT;
            case "u-turn":
            case "uturn":
            case "u turn":
                return TurnDirection.UTURN;
            case "straight":
                return TurnDirection.STRAIGHT;
            default:
                return null;
        }
    }

    public static double turnAngleDegrees(String maneuver) {
        // Left turns are negative and right turns positive; u-turns, straight, null and unknown
        // text all give 0.
        if (maneuver == null) return 0;
        switch (maneuver) {
            case "left":
                return -90;
            case "sharp left":
                return -135;
            case "slight left":
                return -40;
            case "right":
                return 90;
            case "sharp right":
                return 135;
            case "slight right":
                return 40;
            default:
                return 0;
        }
    }

    public static int turnIconCode(TurnDirection direction, TurnSharpness sharpness, boolean isHighway) {
        // A null direction gets 36, the same code as STRAIGHT.
        if (direction == null) return 36;
        switch (direction) {
            case LEFT:
                // Sharpness is read only for LEFT and RIGHT and must be non-null there, since
                // switching on null throws NullPointerException.
                switch (sharpness) {
                    case SHARP: return 9;
                    case NORMAL: return 7;
                    case SLIGHT: return 5;
                    default: throw new NoWhenBranchMatchedException();
                }
            case RIGHT:
                switch (sharpness) {
                    case SHARP: return 10;
                    case NORMAL: return 8;
                    case SLIGHT: return 6;
                    default: throw new NoWhenBranchMatchedException();
                }
            case UTURN:
                // The u-turn code depends only on isHighway: 12 on a highway, 11 otherwise.
                return isHighway ? 12 : 11;
            case STRAIGHT:
                return 36;
        }
        throw new NoWhenBranchMatchedException();
    }

    public static List laneIndications(CarLane lane, boolean highway) {
        String activeValue = lane.activeDirection;
        List directionValues = lane.directions;
        // A lane with no directions is treated as a single "none" entry, which maps to code 1
        // below.
        List indications = directionValues.isEmpty()
                ? CollectionsKt.listOf("none")
                : directionValues;
        // The lane counts as selected if it is flagged active or if it names an active direction.
        boolean stateSelected = lane.active || !(activeValue == null || activeValue.length() == 0);
        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(indications, 10));

        for (Object item : indications) {
            String s = (String) item;
            // With no active direction every entry is selected; otherwise only the entry equal to
            // it, compared before trimming and lower-casing. For example, active "left" with
            // ["left", "straight"] gives (5, true) and (2, false).
            boolean isSelected = stateSelected && (activeValue == null || activeValue.length() == 0 || activeValue.equals(s));
            String normalized = null;
            if (s != null) {
                normalized = StringsKt.trim(s).toString().toLowerCase(Locale.ROOT);
            }

            int indicationWithState;
            if (normalized != null) {
                switch (normalized) {
                    case "sharp left":
                        indicationWithState = 7;
                        break;
                    case "left":
                        indicationWithState = 5;
                        break;
                    case "slight left":
                        indicationWithState = 3;
                        break;
                    case "straight":
                    case "through":
                        indicationWithState = 2;
                        break;
                    case "right":
                        indicationWithState = 6;
                        break;
                    case "slight right":
                        indicationWithState = 4;
                        break;
                    case "sharp right":
                        indicationWithState = 8;
                        break;
                    default:
                        // Anything unmatched, such as "none" or "merge", gets 1; u-turn spellings
                        // get 10 on a highway and 9 otherwise.
                        indicationWithState = ((normalized.equals("uturn") || normalized.equals("u-turn")) || normalized.equals("u turn"))
                                ? highway ? 10 : 9
                                : 1;
                        break;
                }
            } else {
                indicationWithState = 1;
            }

            result.add(new Pair(indicationWithState, isSelected));
        }
        // Duplicate pairs are dropped and first order is kept: "straight" and "through" both give
        // code 2 and collapse to one pair unless their selected flags differ.
        return CollectionsKt.distinct(result);
    }
}
