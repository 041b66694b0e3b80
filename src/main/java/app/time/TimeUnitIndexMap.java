/*
 * Builds a table indexed by ChronoUnit ordinal that numbers the units NANOS, MICROS, MILLIS,
 * SECONDS, MINUTES, HOURS and HALF_DAYS from 1 to 7 in order of size. Every other unit, such as
 * DAYS, stays 0. Each slot is set in its own try, so a NoSuchFieldError for one constant leaves
 * only that slot 0.
 */
package app.time;

import org.threeten.bp.temporal.ChronoUnit;

public final class TimeUnitIndexMap {
  public static final int[] timeUnitOrdinals;

  static {
    // Sized from values(), so every ChronoUnit ordinal is a valid index.
    timeUnitOrdinals = new int[ChronoUnit.values().length];
    try {
      TimeUnitIndexMap.timeUnitOrdinals[ChronoUnit.NANOS.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      TimeUnitIndexMap.timeUnitOrdinals[ChronoUnit.MICROS.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      TimeUnitIndexMap.timeUnitOrdinals[ChronoUnit.MILLIS.ordinal()] = 3;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      TimeUnitIndexMap.timeUnitOrdinals[ChronoUnit.SECONDS.ordinal()] = 4;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      TimeUnitIndexMap.timeUnitOrdinals[ChronoUnit.MINUTES.ordinal()] = 5;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      TimeUnitIndexMap.timeUnitOrdinals[ChronoUnit.HOURS.ordinal()] = 6;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      TimeUnitIndexMap.timeUnitOrdinals[ChronoUnit.HALF_DAYS.ordinal()] = 7;
    }
    catch (NoSuchFieldError ignored) {
    }
  }
}
