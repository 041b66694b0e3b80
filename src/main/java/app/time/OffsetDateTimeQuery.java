/*
 * Temporal query that builds an OffsetDateTime from any accessor through OffsetDateTime.from,
 * which throws when fields are missing.
 */
package app.time;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalQuery;

public final class OffsetDateTimeQuery implements TemporalQuery {
  @Override
  public final Object queryFrom(TemporalAccessor accessor) {
    return OffsetDateTime.from(accessor);
  }
}
