/*
 * Temporal query that extracts a MonthDay from any accessor through MonthDay.from, which throws
 * when the needed fields are missing.
 */
package app.time;

import org.threeten.bp.MonthDay;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalQuery;

public final class MonthDayQuery implements TemporalQuery {
  @Override
  public final Object queryFrom(TemporalAccessor accessor) {
    return MonthDay.from(accessor);
  }
}
