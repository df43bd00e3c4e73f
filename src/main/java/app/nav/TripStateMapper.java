/*
 * Turns a TripState and its RouteContext into an insertion-ordered String-to-Object map describing
 * one navigation sample. A Navigating state gets base fields, progress and off-route data,
 * location-fix fields, the shown and following maneuvers, lanes, speed limit and road name. A
 * Complete state gets base fields, zeroed progress and location fields, and an Idle state gets
 * base fields only. Maps are assembled with of and plus, where a later entry replaces an earlier
 * value under the same key, so the order of plus calls decides which value is reported. Any other
 * TripState subtype throws NoWhenBranchMatchedException.
 */
package app.nav;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.encoding.AnnotationJson;

import kotlin.NoWhenBranchMatchedException;
import kotlin.UnsignedKt;

import org.json.JSONObject;

import uniffi.ferrostar.DrivingSide;
import uniffi.ferrostar.UnsignedBox;
import uniffi.ferrostar.LaneInfo;
import uniffi.ferrostar.ManeuverModifier;
import uniffi.ferrostar.RouteStep;
import uniffi.ferrostar.TripProgress;
import uniffi.ferrostar.TripState;
import uniffi.ferrostar.UserLocation;
import uniffi.ferrostar.VisualInstruction;
import uniffi.ferrostar.VisualInstructionContent;

/**
 * Builds the event-properties map for one navigation sample.
 */
public abstract class TripStateMapper {

  /**
   * Builds the event properties for the given trip state and accumulated route context.
   */
  @NonNull public static Map<String, Object> toProperties(
      @NonNull TripState trip, @NonNull RouteContext ctx) {
    // The fix source decides whether buildLocationProperties reports raw user coordinates or only
    // a source label.
    EncodedEvent srcEvent = ctx.fixSource;

    if (trip instanceof TripState.Navigating) {
      TripState.Navigating nav = (TripState.Navigating) trip;
      GuidanceAssessment assessment = ctx.assessment;
      // offRouteReason and deviationMeters are reported only while this is true and are null
      // otherwise.
      boolean offRoute = assessment.reportOffRoute;
      UserLocation snappedLoc = nav.getSnappedUserLocation();

      List<RouteStep> steps = nav.getRemainingSteps();
      TripProgress progress = nav.getProgress();
      String annotationJson = nav.getAnnotationJson();

      // Road name, exit and driving side of the shown maneuver come from steps[1], those of the
      // following maneuver from steps[2].
      RouteStep currentStep = getOrNull(steps, 1);
      // getOrNull returns null past the end of the list. With exactly two remaining steps,
      // nextStep is null, so the following maneuver has no road name or roundabout exit and takes
      // its driving side from steps[1].
      RouteStep nextStep = getOrNull(steps, 2);

      // Stays null unless steps[1] exists and has at least one visual instruction. The same map is
      // reported both as the current maneuver's "next" and as the top-level "then".
      Map<String, Object> nextObj = null;
      RouteStep primary = currentStep;
      if (primary != null && primary.getVisualInstructions() != null) {
        VisualInstruction nextVi = firstOrNull(primary.getVisualInstructions());
        if (nextVi != null) {
          VisualInstructionContent nextPrimary = nextVi.getPrimaryContent();
          VisualInstructionContent nextSecondary = nextVi.getSecondaryContent();
          // A roundabout exit is passed only when steps[2] has one whose value, masked with 0xff
          // to read it as 0..255, is above zero. An exit of 0 becomes null, so
          // buildManeuverProperties falls back to the instruction's exit numbers.
          nextObj = buildManeuverProperties(
              nextPrimary,
              nextSecondary != null ? nextSecondary.getText() : null,
              nextStep != null ? nextStep.getRoadName() : null,
              nextStep != null
                  && nextStep.getRoundaboutExitNumber_7PGSa80() != null
                  && (UnsignedBox.unboxUByte(nextStep.getRoundaboutExitNumber_7PGSa80()) & 0xff) > 0
                  ? UnsignedBox.unboxUByte(nextStep.getRoundaboutExitNumber_7PGSa80()) & 0xff
                  : null);
          // The distance here is the whole length of steps[1], not live progress. The driving side
          // comes from steps[2] first and falls back to steps[1].
          nextObj = plus(nextObj, of(
              kv("distance", primary.getDistance()),
              kv("drivingSide", drivingSideName(nextStep != null
                  ? (nextStep.getDrivingSide() != null ? nextStep.getDrivingSide() : primary.getDrivingSide())
                  : primary.getDrivingSide()))));
        }
      }

      VisualInstructionContent allLanesSource =
          nav.getVisualInstruction() != null ? nav.getVisualInstruction().getSubContent() : null;
      List<LaneInfo> allLanes = allLanesSource != null ? allLanesSource.getLaneInfo() : null;
      // A missing visual instruction, sub-content or lane list all end up as an empty list, so
      // "lanes" is reported as an empty array, never null.
      if (allLanes == null) allLanes = Collections.emptyList();

      List<Object> lanesArr = new ArrayList<>(allLanes.size());
      for (LaneInfo lane : allLanes) {
        // A lane counts as valid when it is active or has a non-empty active direction.
        boolean valid = lane.getActive() || (lane.getActiveDirection() != null && !lane.getActiveDirection().isEmpty());
        // directions and activeDirection are each reported under two keys: indications and
        // valid_indication carry the same values.
        lanesArr.add(of(
            kv("directions", lane.getDirections()),
            kv("active", lane.getActive()),
            kv("activeDirection", lane.getActiveDirection()),
            kv("indications", lane.getDirections()),
            kv("valid", valid),
            kv("valid_indication", lane.getActiveDirection())));
      }

      // Stays null without a current visual instruction, which makes "maneuver" null in the
      // result.
      Map<String, Object> current = null;
      if (nav.getVisualInstruction() != null) {
        VisualInstruction vi = nav.getVisualInstruction();
        VisualInstructionContent primaryContent = vi.getPrimaryContent();
        VisualInstructionContent secondary = vi.getSecondaryContent();
        current = buildManeuverProperties(
            primaryContent,
            secondary != null ? secondary.getText() : null,
            currentStep != null ? currentStep.getRoadName() : null,
            currentStep != null
                && currentStep.getRoundaboutExitNumber_7PGSa80() != null
                && (UnsignedBox.unboxUByte(currentStep.getRoundaboutExitNumber_7PGSa80()) & 0xff) > 0
                ? UnsignedBox.unboxUByte(currentStep.getRoundaboutExitNumber_7PGSa80()) & 0xff
                : null);
        // The current maneuver's distance is the live distance to the next maneuver, unlike the
        // following maneuver, which uses a step length.
        Double progressDistance = progress.getDistanceToNextManeuver();
        // The driving side comes from steps[1], then steps[0], then null when the step list is
        // empty.
        current = plus(current, of(
            kv("distance", progressDistance),
            kv("drivingSide", drivingSideName(currentStep != null && currentStep.getDrivingSide() != null
                ? currentStep.getDrivingSide()
                : (firstOrNull(steps) != null ? firstOrNull(steps).getDrivingSide() : null))),
            kv("lanes", lanesArr),
            kv("next", nextObj)));
        // Guide fields are added only when the context has a guide. plus places them after "next"
        // in key order.
        if (ctx.guide != null) {
          current = plus(current, of(
              kv("signpost", ctx.guide.signpost),
              kv("laneHintM", ctx.guide.laneHintM),
              kv("lanesSource", ctx.guide.lanesSource),
              kv("lanesInferred", ctx.guide.lanesInferred)));
        }
      }

      Double limit = AnnotationJson.speedLimitOf(annotationJson);
      // The annotation is parsed only when a speed limit was found. Without a limit, isTruck stays
      // false.
      JSONObject parsedAnno = AnnotationJson.speedLimitOf(annotationJson) != null
          ? AnnotationJson.parseObject(annotationJson) : null;
      // Only a JSON boolean true counts. A string such as "true" leaves isTruck false.
      boolean isTruck = parsedAnno != null && Boolean.TRUE.equals(parsedAnno.opt("truck"));

      // The merge order matters: navigating fields replace the base offRoute=false, location
      // fields follow, and maneuver fields come last. speedLimit and speedLimitKmh both carry the
      // same unconverted limit. "lat"/"lng" are the snapped position, while "userLat"/"userLng"
      // come from the raw location.
      return plus(
          plus(
              plus(buildBaseProperties("navigating", ctx), of(
                  kv("distanceRemaining", progress.getDistanceRemaining()),
                  kv("durationRemaining", progress.getDurationRemaining()),
                  kv("distanceToNextManeuver", progress.getDistanceToNextManeuver()),
                  kv("instruction", nav.getVisualInstruction() != null
                      && nav.getVisualInstruction().getPrimaryContent() != null
                      ? nav.getVisualInstruction().getPrimaryContent().getText()
                      : null),
                  kv("offRoute", offRoute),
                  kv("offRouteReason", offRoute ? assessment.reason : null),
                  kv("deviationMeters", offRoute ? assessment.deviationMeters : null),
                  kv("lat", snappedLoc.getCoordinates().getLat()),
                  kv("lng", snappedLoc.getCoordinates().getLng()),
                  kv("remainingWaypoints", nav.getRemainingWaypoints().size()),
                  kv("ferry", assessment.carriedBy != null
                      ? of(
                          kv("mode", assessment.carriedBy.mode),
                          kv("name", assessment.carriedBy.name),
                          kv("toLat", ctx.carriedTo != null ? ctx.carriedTo.lat : null),
                          kv("toLng", ctx.carriedTo != null ? ctx.carriedTo.lng : null))
                      : null))),
              buildLocationProperties(nav.getUserLocation(), srcEvent)),
          of(
              kv("maneuver", current),
              kv("then", nextObj),
              kv("lanes", lanesArr),
              kv("speedLimit", limit),
              kv("speedLimitKmh", limit),
              kv("speedLimitIsTruck", isTruck),
              kv("roadName", nullIfBlank(firstOrNull(steps) != null ? firstOrNull(steps).getRoadName() : null))));
    }

    if (trip instanceof TripState.Complete) {
      TripState.Complete comp = (TripState.Complete) trip;
      // arrived=true replaces the base value false, and all three progress figures are reported as
      // 0.0.
      return plus(plus(buildBaseProperties("complete", ctx), of(
          kv("distanceRemaining", 0.0),
          kv("durationRemaining", 0.0),
          kv("distanceToNextManeuver", 0.0),
          kv("arrived", true),
          kv("lat", comp.getUserLocation().getCoordinates().getLat()),
          kv("lng", comp.getUserLocation().getCoordinates().getLng()))),
          buildLocationProperties(comp.getUserLocation(), srcEvent));
    }

    // Every subtype other than Navigating, Complete and Idle reaches this throw.
    if (!(trip instanceof TripState.Idle)) {
      throw new NoWhenBranchMatchedException();
    }
    return buildBaseProperties("idle", ctx);
  }

  /**
   * arrived and offRoute always start as false here. Callers override them by merging later maps
   * with plus.
   */
  @NonNull public static Map<String, Object> buildBaseProperties(@NonNull String trip, @NonNull RouteContext ctx) {
    return of(
        kv("type", "progress"),
        kv("tripState", trip),
        kv("arrived", false),
        kv("offRoute", false),
        kv("routeVersion", ctx.routeVersion),
        kv("routeDistance", ctx.routeDistance),
        kv("lastSpoken", ctx.lastSpoken));
  }

  @NonNull public static Map<String, Object> buildManeuverProperties(
      @NonNull VisualInstructionContent primary,
      @Nullable String secondary,
      @Nullable String roadName,
      @Nullable Integer roundaboutExit) {
    // An explicit roundabout exit wins. Otherwise the first exit number is parsed, so "12" gives
    // 12, while "12A" or an empty list gives null.
    Integer exit = roundaboutExit != null
        ? roundaboutExit
        : (firstOrNull(primary.getExitNumbers()) != null
            ? toIntOrNull(firstOrNull(primary.getExitNumbers()))
            : null);
    // Enum names are lowercased with underscores turned into spaces, except U_TURN, which becomes
    // "uturn" rather than "u turn". "name" uses the instruction text unless it is blank and then
    // falls back to the road name. Degrees are read as an unsigned 16-bit value in 0..65535.
    return of(
        kv("type", primary.getManeuverType() != null
            ? primary.getManeuverType().name().toLowerCase(Locale.ROOT).replace('_', ' ') : null),
        kv("modifier", primary.getManeuverModifier() != null
            ? (primary.getManeuverModifier() == ManeuverModifier.U_TURN
                ? "uturn"
                : primary.getManeuverModifier().name().toLowerCase(Locale.ROOT).replace('_', ' '))
            : null),
        kv("name", nullIfBlank(primary.getText()) != null ? primary.getText() : nullIfBlank(roadName)),
        kv("destinations", nullIfBlank(secondary)),
        kv("exit", exit),
        kv("text", primary.getText()),
        kv("secondary", nullIfBlank(secondary)),
        kv("road", nullIfBlank(roadName)),
        kv("exits", primary.getExitNumbers()),
        kv("roundaboutExit", roundaboutExit),
        kv("degrees", primary.getRoundaboutExitDegrees_XRpZGF0() != null
            ? UnsignedBox.unboxUShort(primary.getRoundaboutExitDegrees_XRpZGF0()) & 0xffff
            : null));
  }

  /** Returns null for null, empty or whitespace-only text. */
  @Nullable
  public static String nullIfBlank(@Nullable String value) {
    if (value == null) return null;
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      // Testing both methods also treats no-break spaces such as U+00A0 as blank, since
      // isWhitespace alone rejects them.
      if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) return value;
    }
    return null;
  }

  @NonNull public static Map<String, Object> buildLocationProperties(@NonNull UserLocation loc, @Nullable EncodedEvent srcEvent) {
    // Without a fix source, or for dead-reckoned positions, only the source label is reported.
    if (srcEvent == null
        || srcEvent == EncodedEvent.DEAD_RECKONING) {
      // A null source is reported as "none", and dead reckoning by its wire name. Neither case
      // reports coordinates, accuracy, speed or heading.
      String label = srcEvent != null ? srcEvent.wireName() : null;
      if (label == null) label = "none";
      return of(kv("fixSource", label));
    }
    // Heading and heading accuracy are masked to 16 bits and converted as unsigned values to
    // double. Each is null when its source is absent.
    return of(
        kv("fixSource", srcEvent.wireName()),
        kv("userLat", loc.getCoordinates().getLat()),
        kv("userLng", loc.getCoordinates().getLng()),
        kv("accuracy", loc.getHorizontalAccuracy()),
        kv("speed", loc.getSpeed() != null ? loc.getSpeed().getValue() : null),
        kv("heading", loc.getCourseOverGround() != null
            ? UnsignedKt.uintToDouble(loc.getCourseOverGround().getDegrees_Mh2AYeg() & 0xffff) : null),
        kv("headingAccuracy", loc.getCourseOverGround() != null && loc.getCourseOverGround().getAccuracy_XRpZGF0() != null
            ? UnsignedKt.uintToDouble(UnsignedBox.unboxUShort(loc.getCourseOverGround().getAccuracy_XRpZGF0()) & 0xffff)
            : null));
  }

  @Nullable
  public static String drivingSideName(@Nullable DrivingSide side) {
    if (side == null) return null;
    switch (side) {
      case LEFT: return "left";
      case RIGHT: return "right";
    }
    // Reached only for a DrivingSide constant other than LEFT or RIGHT.
    throw new NoWhenBranchMatchedException();
  }

  private static Map.Entry<String, Object> kv(String key, @Nullable Object value) {
    return new AbstractMap.SimpleEntry<>(key, value);
  }

  /** Insertion-ordered map of the given entries; a repeated key keeps the last value. */
  @SafeVarargs
  private static Map<String, Object> of(Map.Entry<String, Object>... entries) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (Map.Entry<String, Object> entry : entries) {
      // Putting an existing key keeps its first position in LinkedHashMap but stores the later
      // value.
      map.put(entry.getKey(), entry.getValue());
    }
    return map;
  }

  /** New insertion-ordered map with the entries of both maps; the second wins on shared keys. */
  private static Map<String, Object> plus(Map<String, Object> first, Map<String, Object> second) {
    // Copying first leaves both arguments unchanged. A shared key keeps its position from first
    // and its value from second.
    Map<String, Object> map = new LinkedHashMap<>(first);
    map.putAll(second);
    return map;
  }

  @Nullable
  private static <T> T firstOrNull(List<T> list) {
    return list.isEmpty() ? null : list.get(0);
  }

  @Nullable
  private static <T> T getOrNull(List<T> list, int index) {
    // A negative or too-large index gives null instead of throwing.
    return index >= 0 && index < list.size() ? list.get(index) : null;
  }

  @Nullable
  private static Integer toIntOrNull(@NonNull String value) {
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      // Non-numeric text such as "12A", and values outside the int range, give null.
      return null;
    }
  }
}
