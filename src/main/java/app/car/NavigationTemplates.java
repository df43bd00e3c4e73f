/*
 * Turns navigation data into Android for Cars App Library templates: a map with a message and up
 * to two buttons, a map around a list the caller builds, place rows, and turn-by-turn steps with
 * lane guidance. Both map templates get their controller from buildMapController, which builds the
 * button strip through buildActionStrip, buildAction and buildCarIcon. Distances for travel
 * estimates, place rows and spoken text all go through toDistance, which calls roundDistance, so
 * all three round the same way. buildStep maps a maneuver's type, modifier and driving side to a
 * maneuver code and an arrow icon, then adds road text and optional lane icons. The class keeps no
 * mutable state, so the builders can be called in any order.
 */
package app.car;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import app.share.ShareRequest;
import app.core.CameraTaskSupplier;
import app.core.ResultCallback;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.Pair;
import com.dradevo.nav.R;

import android.text.SpannableString;
import android.util.Log;

import androidx.car.app.CarContext;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import androidx.car.app.model.DateTimeWithZone;
import androidx.car.app.model.Distance;
import androidx.car.app.model.DistanceSpan;
import androidx.car.app.model.Header;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.navigation.model.Lane;
import androidx.car.app.navigation.model.LaneDirection;
import androidx.car.app.navigation.model.Maneuver;
import androidx.car.app.navigation.model.MapController;
import androidx.car.app.navigation.model.MapWithContentTemplate;
import androidx.car.app.navigation.model.Step;
import androidx.car.app.navigation.model.TravelEstimate;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import app.encoding.TurnUtils;

import app.nav.Status2;
import app.nav.SpeechListener;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builders for the car navigation templates (map with message or list content, place rows,
 * route steps) and the distance formatting they share.
 */
public final class NavigationTemplates implements SpeechListener {
    /**
     * The static builders pass this instance to toDistance. No instance fields exist, so this
     * instance and the second one behave the same.
     */
    public static final NavigationTemplates INSTANCE = new NavigationTemplates();
    public static final NavigationTemplates ALT_INSTANCE = new NavigationTemplates();

    /**
     * Returns a value and a unit code chosen by size. Metric gives meters (unit 1) below 1000 m,
     * or kilometres through roundDistance with units 3 and 2. Imperial gives feet (unit 6) below
     * 0.1 mi, or miles through roundDistance with units 5 and 4. formatDistance labels these codes
     * as m, km, mi and ft.
     */
    public static CarDistance toDistance(NavigationTemplates navigationTemplates, double meters, boolean imperial) {
        double absMeters = Math.abs(meters);
        // NaN and both infinities fail this test, so non-finite input becomes zero. Negatives are
        // clamped next, so every later step sees a value of zero or more.
        if (!(absMeters <= Double.MAX_VALUE)) {
            meters = 0.0d;
        } else if (meters < 0.0d) {
            meters = 0.0d;
        }
        // Meters to the nearest 10. This value is used for the metric meters cutoff, so 996 m
        // rounds to 1000 and is shown as 1.0 km, not 1000 m.
        double roundToInt = MathKt.roundToInt(meters / 10) * 10.0d;
        if (imperial) {
            // Example: 500 m is 0.31 mi, which is at least 0.1, so roundDistance gives 0.3 in unit
            // 5.
            double miles = meters / 1609.344d;
            if (miles >= 0.1d) {
                return roundDistance(miles, 5, 4);
            }
            // Below 0.1 mi the distance is given in feet, rounded to the nearest 50. Example: 100
            // m is 328 ft, which is 6.56 steps of 50, rounds to 7 and gives 350 ft.
            return new CarDistance(MathKt.roundToInt((meters / 0.3048d) / 50) * 50.0d, 6);
        }
        if (roundToInt < 1000.0d) {
            return new CarDistance(roundToInt, 1);
        }
        // Example: 1234 m is 1.234 km, which gives 1.2 in unit 3. 15600 m is 15.6 km, which
        // reaches 10 and gives 16 in unit 2.
        return roundDistance(meters / 1000, 3, 2);
    }

    /**
     * Builds the remaining distance, arrival time and remaining seconds for a route, with arrival
     * counted from startMillis in epoch milliseconds.
     */
    public static TravelEstimate buildTravelEstimate(double distanceMeters, double durationSeconds, boolean imperial, long startMillis) {
        long duration;
        if (Math.abs(durationSeconds) <= Double.MAX_VALUE) {
            // Non-finite or negative durations become 0, and fractions are cut off, so 90.7 s
            // becomes 90 s.
            duration = (long) (durationSeconds < 0.0d ? 0.0d : durationSeconds);
        } else {
            duration = 0L;
        }
        // Arrival is startMillis plus the whole seconds, in the device's default time zone.
        // Example: 90 s gives startMillis + 90000.
        DateTimeWithZone arrival = DateTimeWithZone.create((duration * 1000) + startMillis, TimeZone.getDefault());
        Intrinsics.checkNotNullExpressionValue(arrival, "create(...)");
        // Uses the same rounding as place rows and formatDistance, so all three show the same
        // figure for a given distance.
        CarDistance carDistance = toDistance(INSTANCE, distanceMeters, imperial);
        Distance create = Distance.create(carDistance.value, carDistance.unit);
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        TravelEstimate.Builder builder = new TravelEstimate.Builder(create, arrival);
        // Uses the same truncated seconds as the arrival time, so the two always agree.
        builder.setRemainingTimeSeconds(duration);
        return builder.build();
    }

    public static CarIcon buildCarIcon(CarContext ctx, int resId) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        IconCompat drawableIcon = IconCompat.createWithResource(ctx, resId);
        return new CarIcon.Builder(drawableIcon).build();
    }

    /**
     * Makes a button with only an icon, and no title, whose click runs the given producer.
     */
    public static Action buildAction(CarContext ctx, int resId, Function0 producer) {
        Action.Builder builder = new Action.Builder();
        CarIcon drawableIcon = buildCarIcon(ctx, resId);
        builder.setIcon(drawableIcon);
        builder.setOnClickListener(new SimpleClickAction(producer, 1));
        return builder.build();
    }

    /**
     * Rounds to one decimal place. Results under 10 keep that decimal and fineUnit; anything else
     * becomes a whole number in coarseUnit. Example: 9.96 rounds to 10.0, which is not under 10,
     * so it returns 10 in coarseUnit rather than 10.0 in fineUnit.
     */
    public static CarDistance roundDistance(double amount, int fineUnit, int coarseUnit) {
        double roundToInt = MathKt.roundToInt(10 * amount) / 10.0d;
        if (roundToInt < 10.0d) {
            return new CarDistance(roundToInt, fineUnit);
        }
        return new CarDistance(MathKt.roundToInt(amount), coarseUnit);
    }

    /**
     * The strip always starts with the pan button and ends with the mic and stop buttons. Between
     * them sits either the recenter button or the debug button, so it holds three or four actions.
     */
    public static ActionStrip buildActionStrip(CarContext ctx, boolean following, boolean showDebug, ShareRequest map) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(map, "map");
        ActionStrip.Builder stripBuilder = new ActionStrip.Builder();
        stripBuilder.addAction(Action.PAN);
        // Recenter appears only while the map is not following. The debug button can appear only
        // while it is following, because the two share one slot.
        if (!following) {
            stripBuilder.addAction(buildAction(ctx, R.drawable.ic_baseline_gps_fixed_24, (MapCommand) map.third));
        } else if (showDebug) {
            stripBuilder.addAction(buildAction(ctx, R.drawable.ic_baseline_bug_report_24, (MapCommand) map.fourth));
        }
        // The strip reads the ShareRequest's four slots as commands: the first is for mic, the
        // second for stop, the third for recenter and the fourth for debug.
        stripBuilder.addAction(buildAction(ctx, R.drawable.ic_baseline_mic_24, (MapCommand) map.first));
        stripBuilder.addAction(buildAction(ctx, R.drawable.ic_baseline_stop_circle_24, (MapCommand) map.second));
        return stripBuilder.build();
    }

    public static MapController buildMapController(CarContext ctx, boolean following, ShareRequest map) {
        MapController.Builder controllerBuilder = new MapController.Builder();
        // showDebug is false here, so map templates built through this method never show the debug
        // button.
        ActionStrip strip = buildActionStrip(ctx, following, false, map);
        controllerBuilder.setMapActionStrip(strip);
        // The same ShareRequest goes to the pan-mode listener, so panning changes are reported
        // through the object that holds the button commands.
        controllerBuilder.setPanModeListener(new AlertSwitchListener(map, 0));
        return controllerBuilder.build();
    }

    /**
     * Shows a message with a back-button header over the map. list holds (label, click producer)
     * pairs. primaryIndex marks which of them is drawn as the primary button; null marks none.
     */
    public static MapWithContentTemplate buildMessageMapTemplate(
        CarContext ctx, String title, String message, boolean following, ShareRequest map,
        List list, boolean loading, Integer primaryIndex
    ) {
        int index = 0;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(map, "map");
        // A blank message falls back to the title, so the body text repeats the header rather than
        // being empty.
        String shownMessage = StringsKt.isBlank(message) ? title : message;
        MessageTemplate.Builder messageBuilder = new MessageTemplate.Builder(CarText.create(shownMessage));
        Header.Builder headerBuilder = new Header.Builder();
        headerBuilder.setStartHeaderAction(Action.BACK);
        headerBuilder.setTitle(CarText.create(title));
        Header header = headerBuilder.build();
        messageBuilder.setHeader(header);
        if (loading) {
            messageBuilder.setLoading(true);
        }
        // Only the first two pairs become buttons; any later entries are ignored.
        for (Object obj : CollectionsKt.take(list, 2)) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Pair property = (Pair) obj;
            String label = (String) property.getFirst();
            Function0 producer = (Function0) property.getSecond();
            Action.Builder actionBuilder = new Action.Builder();
            // A null label throws here, before the button is built.
            Objects.requireNonNull(label);
            actionBuilder.setTitle(CarText.create(label));
            actionBuilder.setOnClickListener(new SimpleClickAction(producer, 0));
            // If primaryIndex matches neither of the first two positions, no button is marked
            // primary.
            if (primaryIndex != null && index == primaryIndex.intValue()) {
                actionBuilder.setFlags(Action.FLAG_PRIMARY);
            }
            Action action = actionBuilder.build();
            // Validated on every add, so a rule violation throws at the first action that
            // breaks it.
            messageBuilder.addAction(action);
            index = nextIndex;
        }
        MapWithContentTemplate.Builder templateBuilder = new MapWithContentTemplate.Builder();
        // build() throws when the shown text is empty, e.g. a blank message with an empty title.
        templateBuilder.setContentTemplate(messageBuilder.build());
        templateBuilder.setMapController(buildMapController(ctx, following, map));
        return templateBuilder.build();
    }

    /**
     * Same as buildMessageMapTemplate but never loading. Bit 128 of defaultsMask means no primary
     * button; otherwise the first button (index 0) is primary.
     */
    public static MapWithContentTemplate buildMessageMapTemplateWithDefaults(
        CarContext ctx, String title, String message, boolean following, ShareRequest shareRequest,
        List list, int defaultsMask
    ) {
        Integer numIntValue = 0;
        return buildMessageMapTemplate(ctx, title, message, following, shareRequest, list, false, (defaultsMask & 128) != 0 ? null : numIntValue);
    }

    /**
     * Puts a caller-built list over the map with the same controller and buttons as the message
     * variant.
     */
    public static MapWithContentTemplate buildListMapTemplate(
        CarContext ctx, ListTemplate listTemplate, boolean following, ShareRequest map
    ) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(map, "map");
        MapWithContentTemplate.Builder templateBuilder = new MapWithContentTemplate.Builder();
        templateBuilder.setContentTemplate(listTemplate);
        templateBuilder.setMapController(buildMapController(ctx, following, map));
        return templateBuilder.build();
    }

    /**
     * Builds a tappable place row. The icon depends on kind, the title is the name or else the
     * address, and the second line shows the distance and the address when they add information.
     */
    public static Row buildRow(
        CarContext ctx, Place place, Function1 callback, boolean imperial
    ) {
        int iconRes;
        String kind = place.kind;
        String name = place.name;
        String address = place.address;
        // A null or unknown kind gets the generic location pin.
        if (kind != null) {
            switch (kind) {
                case "home":
                    iconRes = R.drawable.baseline_home_24;
                    break;
                case "work":
                    iconRes = R.drawable.baseline_work_24;
                    break;
                case "favorite":
                    iconRes = R.drawable.baseline_favorite_24;
                    break;
                case "recent":
                    iconRes = R.drawable.baseline_access_time_24;
                    break;
                default:
                    iconRes = R.drawable.ic_baseline_location_on_24;
                    break;
            }
        } else {
            iconRes = R.drawable.ic_baseline_location_on_24;
        }
        Row.Builder rowBuilder = new Row.Builder();
        // A null or blank name falls back to the address as the title.
        rowBuilder.setTitle(name == null || StringsKt.isBlank(name) ? address : name);
        CarIcon rowIcon = buildCarIcon(ctx, iconRes);
        rowBuilder.setImage(rowIcon, Row.IMAGE_TYPE_SMALL);
        rowBuilder.setOnClickListener(new ClickAction2(2, callback, place));
        // The address is left off the second line when it is blank or already shown as the title,
        // so it is never shown twice.
        if (address == null || StringsKt.isBlank(address) || address.equals(name == null || StringsKt.isBlank(name) ? address : name)) {
            address = null;
        }
        Double distanceM = place.distanceM;
        if (distanceM != null) {
            // Example: 1234 m with address "Main St" gives the text "  ·  Main St", whose first
            // character then carries a 1.2 km distance span. With no address, a single space is
            // there only to hold the span.
            SpannableString spannableString = new SpannableString(address != null ? "  \u00b7  ".concat(address) : " ");
            CarDistance carDistance = toDistance(INSTANCE, distanceM, imperial);
            Distance distanceCreate = Distance.create(carDistance.value, carDistance.unit);
            Intrinsics.checkNotNullExpressionValue(distanceCreate, "create(...)");
            // The span covers only the first character, which the host replaces with the formatted
            // distance; the rest of the text stays as written.
            spannableString.setSpan(DistanceSpan.create(distanceCreate), 0, 1, 18);
            rowBuilder.addText(spannableString);
        } else if (address != null) {
            rowBuilder.addText(address);
        }
        return rowBuilder.build();
    }

    /**
     * Turns a route maneuver and optional lane data into a Step with a maneuver code, an arrow
     * icon, cue text, the road name and lane images.
     */
    public static Step buildStep(CarManeuver carManeuver, CarShownLanes carShownLanes) {
        int maneuverCode;
        Intrinsics.checkNotNullParameter(carManeuver, "m");
        String road = carManeuver.road;
        Integer degrees = carManeuver.degrees;
        String type = carManeuver.type;
        String drivingSide = carManeuver.drivingSide;
        // Only the exact string "left" means left-hand traffic. Null or any other value is treated
        // as right-hand, which decides the side-specific codes below.
        boolean leftHand = Intrinsics.areEqual(drivingSide, "left");
        String modifier = carManeuver.modifier;
        TurnDirection direction = TurnUtils.parseManeuver(modifier);
        // The prefixes "slight" and "sharp" set the sharpness, and the check is case-sensitive. A
        // null modifier or any other prefix counts as normal.
        TurnSharpness turnSharpness = modifier == null ? TurnSharpness.NORMAL : StringsKt.startsWith(modifier, "slight", false) ? TurnSharpness.SLIGHT : StringsKt.startsWith(modifier, "sharp", false) ? TurnSharpness.SHARP : TurnSharpness.NORMAL;
        ManeuverSpec maneuverSpec = null;
        // Each known type picks a code here. A null or unknown type leaves the spec null and uses
        // the generic turn code below.
        if (type != null) {
            switch (type) {
                case "depart":
                    maneuverCode = 1;
                    maneuverSpec = new ManeuverSpec(maneuverCode, null, 6);
                    break;
                case "new name":
                    if (direction == TurnDirection.LEFT || direction == TurnDirection.RIGHT || direction == TurnDirection.UTURN) {
                        maneuverCode = TurnUtils.turnIconCode(direction, turnSharpness, leftHand);
                    } else {
                        maneuverCode = 2;
                    }
                    maneuverSpec = new ManeuverSpec(maneuverCode, null, 6);
                    break;
                case "continue":
                    if (direction == TurnDirection.UTURN) {
                        maneuverCode = TurnUtils.turnIconCode(direction, turnSharpness, leftHand);
                    } else {
                        TurnSharpness slight = TurnSharpness.SLIGHT;
                        if (turnSharpness == slight && direction == TurnDirection.LEFT) {
                            maneuverCode = 3;
                        } else if (turnSharpness == slight && direction == TurnDirection.RIGHT) {
                            maneuverCode = 4;
                        } else if (direction == TurnDirection.LEFT || direction == TurnDirection.RIGHT) {
                            maneuverCode = TurnUtils.turnIconCode(direction, turnSharpness, leftHand);
                        } else {
                            // 36: straight
                            maneuverCode = 36;
                        }
                    }
                    maneuverSpec = new ManeuverSpec(maneuverCode, null, 6);
                    break;
                case "on ramp": {
                    // A missing direction is treated as straight, so a ramp always gets a code
                    // from one of the four branches.
                    TurnDirection rampDirection = direction == null ? TurnDirection.STRAIGHT : direction;
                    switch (rampDirection) {
                        case LEFT:
                            switch (turnSharpness) {
                                case SLIGHT:
                                    maneuverCode = 13;
                                    break;
                                case NORMAL:
                                    maneuverCode = 15;
                                    break;
                                case SHARP:
                                    maneuverCode = 17;
                                    break;
                                default:
                                    throw new NoWhenBranchMatchedException();
                            }
                            break;
                        case RIGHT:
                            switch (turnSharpness) {
                                case SLIGHT:
                                    maneuverCode = 14;
                                    break;
                                case NORMAL:
                                    maneuverCode = 16;
                                    break;
                                case SHARP:
                                    maneuverCode = 18;
                                    break;
                                default:
                                    throw new NoWhenBranchMatchedException();
                            }
                            break;
                        case STRAIGHT:
                            maneuverCode = leftHand ? 13 : 14;
                            break;
                        case UTURN:
                            maneuverCode = leftHand ? 20 : 19;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    maneuverSpec = new ManeuverSpec(maneuverCode, null, 6);
                    break;
                }
                case "off ramp": {
                    TurnDirection rampDirection = direction == null ? TurnDirection.STRAIGHT : direction;
                    switch (rampDirection) {
                        case LEFT:
                            maneuverCode = turnSharpness == TurnSharpness.SLIGHT ? 21 : 23;
                            break;
                        case RIGHT:
                            maneuverCode = turnSharpness == TurnSharpness.SLIGHT ? 22 : 24;
                            break;
                        case STRAIGHT:
                        case UTURN:
                            maneuverCode = leftHand ? 21 : 22;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    maneuverSpec = new ManeuverSpec(maneuverCode, null, 6);
                    break;
                }
                case "roundabout":
                case "rotary": {
                    Integer exit = carManeuver.exit;
                    // A roundabout gets an exit number and angle only when the exit is known and
                    // the angle is between 1 and 360. It gets the exit alone when only the exit is
                    // known, and neither when the exit is missing.
                    if (exit != null && degrees != null && 1 <= degrees && degrees < 361) {
                        maneuverSpec = new ManeuverSpec(leftHand ? 33 : 35, exit, degrees);
                    } else if (exit != null) {
                        maneuverSpec = new ManeuverSpec(leftHand ? 32 : 34, exit, 4);
                    } else {
                        maneuverSpec = new ManeuverSpec(leftHand ? 43 : 45, null, 6);
                    }
                    break;
                }
                case "exit roundabout":
                case "exit rotary":
                    maneuverCode = leftHand ? 44 : 46;
                    maneuverSpec = new ManeuverSpec(maneuverCode, null, 6);
                    break;
                case "fork":
                    if (direction == TurnDirection.LEFT) {
                        maneuverCode = 25;
                    } else if (direction == TurnDirection.RIGHT) {
                        maneuverCode = 26;
                    } else {
                        // 36: straight
                        maneuverCode = 36;
                    }
                    maneuverSpec = new ManeuverSpec(maneuverCode, null, 6);
                    break;
                case "merge":
                    if (direction == TurnDirection.LEFT) {
                        maneuverCode = 27;
                    } else {
                        maneuverCode = direction == TurnDirection.RIGHT ? 28 : 29;
                    }
                    maneuverSpec = new ManeuverSpec(maneuverCode, null, 6);
                    break;
                case "arrive":
                    if (direction == TurnDirection.LEFT) {
                        maneuverCode = 41;
                    } else {
                        maneuverCode = direction == TurnDirection.RIGHT ? 42 : direction == TurnDirection.STRAIGHT ? 40 : 39;
                    }
                    maneuverSpec = new ManeuverSpec(maneuverCode, null, 6);
                    break;
            }
        }
        // Used when the type is null or not recognized, so every step still gets a maneuver code
        // from the direction, sharpness and side.
        if (maneuverSpec == null) {
            maneuverSpec = new ManeuverSpec(TurnUtils.turnIconCode(direction, turnSharpness, leftHand), null, 6);
        }
        int maneuverKind = maneuverSpec.type;
        // The Maneuver builder checks the type here, and the exit number and angle as they are
        // set below.
        Maneuver.Builder maneuverBuilder = new Maneuver.Builder(maneuverKind);
        boolean arrowLeft = Intrinsics.areEqual(drivingSide, "left");
        TurnArrow turnArrow;
        // The arrow is chosen separately from the maneuver code. It is a roundabout arrow with an
        // exit angle, an arrival mark at 0, a U-turn at ±180, or a plain arrow angled from the
        // modifier.
        if ("rotary".equals(type) || "roundabout".equals(type)) {
            double angle;
            if (degrees != null) {
                double clamped = RangesKt.coerceIn(degrees.intValue(), 0.0, 360.0);
                double half = 180;
                // Example: 90° in right-hand traffic gives 180 - 90 = 90, and 270° gives -90. In
                // left-hand traffic the sign flips, so 90° gives -90.
                angle = arrowLeft ? clamped - half : half - clamped;
            } else {
                angle = TurnUtils.turnAngleDegrees(modifier);
            }
            turnArrow = new TurnArrow(TurnType.ROUNDABOUT, angle, arrowLeft);
        } else if ("arrive".equals(type)) {
            turnArrow = new TurnArrow(TurnType.ARRIVE, 0.0, arrowLeft);
        } else if (TurnUtils.parseManeuver(modifier) == TurnDirection.UTURN) {
            turnArrow = new TurnArrow(TurnType.UTURN, arrowLeft ? 180.0 : -180.0, arrowLeft);
        } else {
            turnArrow = new TurnArrow(TurnType.ARROW, TurnUtils.turnAngleDegrees(modifier), arrowLeft);
        }
        // The key combines the arrow kind, angle and side, so equal arrows produce the same key.
        CarIcon carIcon = MapIcons.cachedIcon("m:" + turnArrow.kind + ":" + turnArrow.angle + ":" + turnArrow.leftHand, new CameraTaskSupplier(13, turnArrow));
        Objects.requireNonNull(carIcon);
        Number number = maneuverSpec.roundaboutExit;
        if (number != null) {
            maneuverBuilder.setRoundaboutExitNumber(number.intValue());
        }
        Number number2 = maneuverSpec.roundaboutAngle;
        if (number2 != null) {
            maneuverBuilder.setRoundaboutExitAngle(number2.intValue());
        }
        String maneuverName = carManeuver.name;
        // The cue prefers the maneuver name over the road. Destinations are dropped when they
        // equal that text, so nothing is repeated.
        String primaryText = maneuverName == null ? road : maneuverName;
        String secondaryText = carManeuver.destinations;
        if (secondaryText == null || secondaryText.equals(maneuverName == null ? road : maneuverName)) {
            secondaryText = null;
        }
        // Example: no name, road "A1", destinations "Paris" gives "A1 – Paris". With neither name,
        // road nor destinations the cue is empty.
        String cue = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{primaryText, secondaryText}), " \u2013 ", "", "", -1, "...", null);
        // An empty cue uses the no-argument builder, so the step carries no cue at all.
        Step.Builder stepBuilder = cue.length() > 0 ? new Step.Builder(cue) : new Step.Builder();
        maneuverBuilder.setIcon(carIcon);
        // build() throws when a required exit number or angle was not set.
        stepBuilder.setManeuver(maneuverBuilder.build());
        if (road != null) {
            stepBuilder.setRoad(road);
        }
        boolean lanesLeft = Intrinsics.areEqual(drivingSide, "left");
        if (carShownLanes != null) {
            List shownLanes = carShownLanes.lanes;
            if (!shownLanes.isEmpty()) {
                // Each lane becomes a Lane whose directions come from TurnUtils.laneIndications as
                // (shape, recommended) pairs.
                for (CarLane lane : (List<CarLane>) shownLanes) {
                    Lane.Builder laneBuilder = new Lane.Builder();
                    for (Pair shape : (List<Pair>) TurnUtils.laneIndications(lane, lanesLeft)) {
                        LaneDirection laneDirectionCreate = LaneDirection.create(((Number) shape.getFirst()).intValue(), (Boolean) shape.getSecond());
                        Objects.requireNonNull(laneDirectionCreate);
                        laneBuilder.addDirection(laneDirectionCreate);
                    }
                    stepBuilder.addLane(laneBuilder.build());
                }
                // The lanes image is set only after at least one lane was added. Its key joins the
                // lanes with the side and the inferred flag, so a change to any of them gives a
                // new key.
                boolean inferred = carShownLanes.inferred;
                CarIcon carIcon2 = MapIcons.cachedIcon("l:" + CollectionsKt.joinToString(shownLanes, "|", "", "", -1, "...", new ResultCallback(21)) + ":" + lanesLeft + ":" + inferred, new TurnIconRenderer(shownLanes, lanesLeft, inferred));
                Objects.requireNonNull(carIcon2);
                stepBuilder.setLanesImage(carIcon2);
            }
        }
        // build() throws when the lanes image is set without lane data.
        return stepBuilder.build();
    }

    @Override
    public void onStatus(Status2 status) {
    }

    @Override
    public void onUtterance(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
    }

    /**
     * Gives the spoken or printed form of toDistance's result, such as "500 m", "1.2 km" or "350
     * ft".
     */
    public String formatDistance(double meters, boolean imperial) {
        String amountText;
        CarDistance carDistance = toDistance(this, meters, imperial);
        double value = carDistance.value;
        // Sorts the value into whole or fractional. Negative remainders cannot occur, because
        // toDistance never returns a value below zero.
        int comparison = (value % 1.0d > 0.0d ? 1 : (value % 1.0d == 0.0d ? 0 : -1));
        if (comparison == 0) {
            // Whole values print without a decimal, so 500.0 becomes "500".
            amountText = String.valueOf(MathKt.roundToInt(value));
        } else {
            // Locale.ROOT keeps a dot as the decimal point on every device, so 1.2 never prints as
            // "1,2".
            amountText = String.format(Locale.ROOT, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(value)}, 1));
        }
        int unit = carDistance.unit;
        // Unit 1 is labelled m, 2 and 3 km, 4 and 5 mi, and 7 yd. Every other code, including the
        // feet code 6 from toDistance, is labelled ft.
        String unitLabel = unit != 1 ? unit != 2 && unit != 3 ? unit != 4 && unit != 5 ? unit != 7 ? "ft" : "yd" : "mi" : "km" : "m";
        StringBuilder text = new StringBuilder();
        text.append(amountText);
        text.append(' ');
        text.append(unitLabel);
        return text.toString();
    }
}
