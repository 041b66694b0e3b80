/*
 * Builds a table indexed by ChronoField ordinal that maps INSTANT_SECONDS to 1, OFFSET_SECONDS to
 * 2 and every other field to 0. A NoSuchFieldError for either constant is caught and leaves that
 * slot 0.
 */
package app.time;

import org.threeten.bp.temporal.ChronoField;

public final class InstantFieldMap {
  public static final int[] instantFieldOrdinals;

  static {
    instantFieldOrdinals = new int[ChronoField.values().length];
    try {
      InstantFieldMap.instantFieldOrdinals[ChronoField.INSTANT_SECONDS.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      InstantFieldMap.instantFieldOrdinals[ChronoField.OFFSET_SECONDS.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored) {
    }
  }
}
