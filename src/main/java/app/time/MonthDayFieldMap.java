/*
 * Builds a table indexed by ChronoField ordinal that maps DAY_OF_MONTH to 1, MONTH_OF_YEAR to 2
 * and every other field to 0. A NoSuchFieldError for either constant is caught and leaves that
 * slot 0.
 */
package app.time;

import org.threeten.bp.temporal.ChronoField;

public final class MonthDayFieldMap {
  public static final int[] monthDayFieldOrdinals;

  static {
    monthDayFieldOrdinals = new int[ChronoField.values().length];
    try {
      MonthDayFieldMap.monthDayFieldOrdinals[ChronoField.DAY_OF_MONTH.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      MonthDayFieldMap.monthDayFieldOrdinals[ChronoField.MONTH_OF_YEAR.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored) {
    }
  }
}
