/*
 * Builds a table indexed by Month ordinal that gives each month a code from 1 to 12, grouped by
 * month length. February gets 1, and the 30-day months April, June, September and November get 2
 * to 5. The 31-day months January, March, May, July, August, October and December get 6 to 12.
 * Each assignment sits in its own try, so a NoSuchFieldError for one constant leaves only that
 * slot 0.
 */
package app.time;

import org.threeten.bp.Month;

public final class MonthIndexMap {
  public static final int[] monthOrdinals;

  static {
    monthOrdinals = new int[Month.values().length];
    try {
      MonthIndexMap.monthOrdinals[Month.FEBRUARY.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored) {
    }
    try {
      MonthIndexMap.monthOrdinals[Month.APRIL.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored) {
    }
    try {
      // Example: JUNE has ordinal 5, so monthOrdinals[5] becomes 3.
      MonthIndexMap.monthOrdinals[Month.JUNE.ordinal()] = 3;
    }
    catch (NoSuchFieldError ignored) {
    }
    try {
      MonthIndexMap.monthOrdinals[Month.SEPTEMBER.ordinal()] = 4;
    }
    catch (NoSuchFieldError ignored) {
    }
    try {
      MonthIndexMap.monthOrdinals[Month.NOVEMBER.ordinal()] = 5;
    }
    catch (NoSuchFieldError ignored) {
    }
    try {
      MonthIndexMap.monthOrdinals[Month.JANUARY.ordinal()] = 6;
    }
    catch (NoSuchFieldError ignored) {
    }
    try {
      MonthIndexMap.monthOrdinals[Month.MARCH.ordinal()] = 7;
    }
    catch (NoSuchFieldError ignored) {
    }
    try {
      MonthIndexMap.monthOrdinals[Month.MAY.ordinal()] = 8;
    }
    catch (NoSuchFieldError ignored) {
    }
    try {
      MonthIndexMap.monthOrdinals[Month.JULY.ordinal()] = 9;
    }
    catch (NoSuchFieldError ignored) {
    }
    try {
      MonthIndexMap.monthOrdinals[Month.AUGUST.ordinal()] = 10;
    }
    catch (NoSuchFieldError ignored) {
    }
    try {
      MonthIndexMap.monthOrdinals[Month.OCTOBER.ordinal()] = 11;
    }
    catch (NoSuchFieldError ignored) {
    }
    try {
      MonthIndexMap.monthOrdinals[Month.DECEMBER.ordinal()] = 12;
    }
    catch (NoSuchFieldError ignored) {
    }
  }
}
