/*
 * Orders OffsetDateTime values by the instant they denote, comparing epoch seconds and then nanos
 * and ignoring the offset. Example: 10:00+01:00 and 09:00Z compare as equal.
 */
package app.time;

import java.util.Comparator;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.jdk8.Jdk8Methods;

public final class OffsetDateTimeComparator implements Comparator {
  @Override
  public final int compare(Object first, Object second) {
    // Arguments of any other type throw ClassCastException here.
    OffsetDateTime firstTime = (OffsetDateTime)first;
    OffsetDateTime secondTime = (OffsetDateTime)second;
    int result = Jdk8Methods.compareLongs(firstTime.toEpochSecond(), secondTime.toEpochSecond());
    if(result == 0) {
      result = Jdk8Methods.compareLongs(firstTime.getNano(), secondTime.getNano());
    }

    return result;
  }
}
