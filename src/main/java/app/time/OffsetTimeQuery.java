/*
 * Temporal query that builds an OffsetTime from any accessor through OffsetTime.from, which throws
 * when fields are missing.
 */
package app.time;

import org.threeten.bp.OffsetTime;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalQuery;

public final class OffsetTimeQuery implements TemporalQuery {
  @Override
  public final Object queryFrom(TemporalAccessor accessor) {
    return OffsetTime.from(accessor);
  }
}
