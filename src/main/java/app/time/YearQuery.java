/*
 * Temporal query that extracts a Year from any accessor through Year.from, which throws when no
 * year is available.
 */
package app.time;

import org.threeten.bp.Year;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalQuery;

public final class YearQuery implements TemporalQuery {
  @Override
  public final Object queryFrom(TemporalAccessor accessor) {
    return Year.from(accessor);
  }
}
