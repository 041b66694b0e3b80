/*
 * Builds two tables indexed by enum ordinal. unitOrdinals numbers YEARS, DECADES, CENTURIES,
 * MILLENNIA and ERAS from 1 to 5, and fieldOrdinals numbers YEAR_OF_ERA, YEAR and ERA from 1 to 3.
 * All other entries stay 0; for example, ChronoUnit.MONTHS maps to 0 and CENTURIES to 3. A
 * NoSuchFieldError for any listed constant is caught and leaves that slot 0.
 */
package app.time;

import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;

public final class UnitFieldIndexMap {
  public static final int[] fieldOrdinals;
  public static final int[] unitOrdinals;

  static {
    unitOrdinals = new int[ChronoUnit.values().length];
    try {
      UnitFieldIndexMap.unitOrdinals[ChronoUnit.YEARS.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      UnitFieldIndexMap.unitOrdinals[ChronoUnit.DECADES.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      UnitFieldIndexMap.unitOrdinals[ChronoUnit.CENTURIES.ordinal()] = 3;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      UnitFieldIndexMap.unitOrdinals[ChronoUnit.MILLENNIA.ordinal()] = 4;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      UnitFieldIndexMap.unitOrdinals[ChronoUnit.ERAS.ordinal()] = 5;
    }
    catch (NoSuchFieldError ignored) {
    }

    // This table is sized by ChronoField, not ChronoUnit, so it must be indexed with field
    // ordinals.
    fieldOrdinals = new int[ChronoField.values().length];
    try {
      UnitFieldIndexMap.fieldOrdinals[ChronoField.YEAR_OF_ERA.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      UnitFieldIndexMap.fieldOrdinals[ChronoField.YEAR.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored) {
    }

    try {
      UnitFieldIndexMap.fieldOrdinals[ChronoField.ERA.ordinal()] = 3;
    }
    catch (NoSuchFieldError ignored) {
    }
  }
}
