/*
 * Turns a loosely typed options map into SessionParams for a navigation session, or throws on the
 * first invalid value. buildSimulation checks the simulate flags, the speed and the start offset.
 * It then reads the OSRM JSON bytes and the route version through the helpers below. Next it
 * builds NavSessionOptions with the clamped speed, locale, voice pack and voice clips, and cuts
 * the notification strings to length. Values of the wrong type count as absent for flags, strings
 * and clips, but are rejected for numbers.
 */
package app.encoding;

import app.nav.InvalidPayloadException;
import app.nav.NavSessionOptions;
import app.nav.SessionParams;
import app.nav.TtsSpeaker;
import app.nav.VoicePackParser;
import app.util.HashCombiner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.collections.builders.MapBuilder;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public abstract class RouteOptions {
   /**
    * A null map acts as empty, so every default applies, yet that still fails in readOsrmBytes
    * because osrmJson is required.
    */
   public static SessionParams buildSimulation(Map map, boolean debugBuild) {
      Map options;
      if (map == null) {
         options = MapsKt.emptyMap();
      } else {
         options = map;
      }

      // Only a real Boolean counts; a string such as "true" leaves simulate false.
      Object simulateValue = options.get("simulate");
      Boolean simulateFlag;
      if (simulateValue instanceof Boolean) {
         simulateFlag = (Boolean) simulateValue;
      } else {
         simulateFlag = null;
      }

      boolean simulate;
      if (simulateFlag != null) {
         simulate = simulateFlag;
      } else {
         simulate = false;
      }

      Object userSimulationValue = options.get("userSimulation");
      Boolean userSimulationFlag;
      if (userSimulationValue instanceof Boolean) {
         userSimulationFlag = (Boolean) userSimulationValue;
      } else {
         userSimulationFlag = null;
      }

      boolean userSimulation;
      if (userSimulationFlag != null) {
         userSimulation = userSimulationFlag;
      } else {
         userSimulation = false;
      }

      // A simulated drive is refused in a non-debug build unless userSimulation is also true; e.g.
      // simulate true, debugBuild false and userSimulation false throws before any other field is
      // read.
      if (simulate && !debugBuild && !userSimulation) {
         throw new InvalidPayloadException("simulated drives only run in debug builds");
      } else {
         // A missing speedKmh defaults to 80; a present value that is not a Number throws from
         // optionalDouble.
         Double speedValue = optionalDouble("speedKmh", options);
         double speedKmh;
         if (speedValue != null) {
            speedKmh = speedValue;
         } else {
            speedKmh = 80.0D;
         }

         // The Double.MAX_VALUE bound rejects infinities, and NaN fails the comparison, so both
         // throw.
         if (!(Math.abs(speedKmh) <= 1.7976931348623157E308D)) {
            throw new IllegalArgumentException("speedKmh must be a number");
         } else {
            Double offsetValue = optionalDouble("startOffsetMeters", options);
            double startOffset;
            if (offsetValue != null) {
               startOffset = offsetValue;
            } else {
               startOffset = 0.0D;
            }

            // The offset must be finite and within 0 to 5,000,000 meters; NaN and negative values
            // fail here and throw.
            if (Math.abs(startOffset) <= 1.7976931348623157E308D && startOffset >= 0.0D && startOffset <= 5000000.0D) {
               // Read only after speed and offset pass, so a bad speed is reported even when
               // osrmJson is also missing.
               byte[] osrmBytes = readOsrmBytes(options);
               int routeVersion = readRouteVersion(options);
               // Speed is clamped only after the finite check, e.g. 250 becomes 200 and 2 or -10
               // becomes 5.
               double clampedSpeed = RangesKt.coerceIn(speedKmh, 5.0D, 200.0D);
               Locale defaultLocale = TtsSpeaker.ROMANIAN_LOCALE;
               Object languageValue = options.get("voiceLanguage");
               // A voiceLanguage that is not a String is passed to LocaleUtils.parse as null.
               Locale locale = LocaleUtils.parse(languageValue instanceof String ? (String) languageValue : null);
               String voicePack = VoicePackParser.normalizeVariant(options.get("voicePack"));
               Map voiceClips = parseVoiceClips(options.get("voiceClips"));
               NavSessionOptions sessionOptions = new NavSessionOptions(simulate, clampedSpeed, startOffset, locale, voicePack, voiceClips);
               Object titleValue = options.get("notificationTitle");
               String title;
               if (titleValue instanceof String) {
                  title = (String) titleValue;
               } else {
                  title = null;
               }

               if (title != null) {
                  // take keeps at most the first 120 characters; shorter titles pass unchanged.
                  title = StringsKt.take(title, 120);
               } else {
                  title = null;
               }

               Object channelValue = options.get("notificationChannel");
               String channel;
               if (channelValue instanceof String) {
                  channel = (String) channelValue;
               } else {
                  channel = null;
               }

               if (channel != null) {
                  // Same 120-character cut as the title.
                  channel = StringsKt.take(channel, 120);
               } else {
                  channel = null;
               }

               return new SessionParams(osrmBytes, routeVersion, sessionOptions, title, channel);
            } else {
               throw new IllegalArgumentException("startOffsetMeters must be 0..5000000.0");
            }
         }
      }
   }

   /**
    * Requires osrmJson as a non-empty String; if it is absent, of the wrong type or empty, the
    * same "empty OSRM response" error is thrown.
    */
   public static byte[] readOsrmBytes(Map map) {
      Object value = map.get("osrmJson");
      String json;
      if (value instanceof String) {
         json = (String) value;
      } else {
         json = null;
      }

      if (json != null && json.length() != 0) {
         byte[] bytes = json.getBytes(Charsets.UTF_8);
         // The limit applies to UTF-8 bytes, not characters: 16777216 is 16 MiB, so text with
         // multi-byte characters can exceed it with fewer characters than that.
         if (bytes.length > 16777216) {
            String message = HashCombiner.concat(bytes.length, "OSRM response is ", " bytes");
            throw new IllegalArgumentException(message.toString());
         } else {
            return bytes;
         }
      } else {
         throw new IllegalArgumentException("empty OSRM response");
      }
   }

   /**
    * An absent routeVersion gives 0. Any Number is truncated through longValue, e.g. 3.9 becomes
    * 3, and must then fit 0..Integer.MAX_VALUE; a string or a negative value throws.
    */
   public static int readRouteVersion(Map map) {
      Object value = map.get("routeVersion");
      if (value == null) {
         return 0;
      } else {
         Long version;
         if (value instanceof Number) {
            version = ((Number) value).longValue();
         } else {
            version = null;
         }

         if (version != null) {
            long longValue = version;
            if (0L <= longValue && longValue <= 2147483647L) {
               return (int) version.longValue();
            }
         }

         throw new IllegalArgumentException("routeVersion must be a non-negative integer");
      }
   }

   /**
    * Unlike RouteMath.optionalDouble, this reports absence as null and throws on a value that is
    * not a Number instead of returning 0; it does no range check.
    */
   public static Double optionalDouble(String key, Map map) {
      Object value = map.get(key);
      if (value == null) {
         return null;
      } else if (value instanceof Number) {
         return ((Number) value).doubleValue();
      } else {
         String message = key.concat(" must be a number");
         throw new IllegalArgumentException(message.toString());
      }
   }

   /**
    * Keeps only entries whose key is a String that is non-empty after trimming and whose value is
    * a List with at least one String that is non-empty after trimming. E.g. {" greet ": [" a.mp3
    * ", "", 5]} gives {"greet": ["a.mp3"]}, and input that is not a map gives an empty map.
    */
   public static Map parseVoiceClips(Object value) {
      Map clipsByKey;
      if (value instanceof Map) {
         clipsByKey = (Map) value;
      } else {
         clipsByKey = null;
      }

      if (clipsByKey == null) {
         return MapsKt.emptyMap();
      } else {
         MapBuilder builder = new MapBuilder();

         for (Map.Entry entry : (Set<Map.Entry>) clipsByKey.entrySet()) {
            Object key = entry.getKey();
            Object entryValue = entry.getValue();
            String keyText;
            if (key instanceof String) {
               keyText = (String) key;
            } else {
               keyText = null;
            }

            String name;
            if (keyText != null) {
               name = StringsKt.trim(keyText).toString();
            } else {
               name = null;
            }

            if (name == null) {
               name = "";
            }

            Iterable items;
            if (entryValue instanceof List) {
               items = (List) entryValue;
            } else {
               items = null;
            }

            Collection clips;
            if (items != null) {
               ArrayList list = new ArrayList();
               clips = list;

               for (Object item : items) {
                  String itemText;
                  if (item instanceof String) {
                     itemText = (String) item;
                  } else {
                     itemText = null;
                  }

                  String trimmed;
                  // Items that are not strings, or are empty after StringsKt.trim, are skipped.
                  if (itemText == null || (trimmed = StringsKt.trim(itemText).toString()) == null || trimmed.length() <= 0) {
                     trimmed = null;
                  }

                  if (trimmed != null) {
                     list.add(trimmed);
                  }
               }
            } else {
               clips = null;
            }

            // A value that is not a List becomes an empty list, which the check below then drops.
            if (clips == null) {
               clips = EmptyList.INSTANCE;
            }

            if (name.length() > 0 && !clips.isEmpty()) {
               // Two keys that trim to the same name collide here, and the later entry in the
               // source map's iteration order replaces the earlier one.
               builder.put(name, clips);
            }
         }

         return builder.build();
      }
   }
}
