/*
 * Pages a calendar one week at a time. The nested Weekly index maps each page position to the
 * start day of a week counted from the first date, and createView builds a WeekView for that day.
 * Both the index and the views take the first day of the week from mcv, so each page's position
 * and its view agree on where a week starts. indexOf maps a page back to its position by running
 * the view's day through the same index.
 */
package oz.materialcalendarview;

import calendar.CalendarPage;
import calendar.CalendarPagerAdapter;
import calendar.RangeIndex;
import calendar.WeekView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.WeekFields;

public class WeekPagerAdapter
        extends CalendarPagerAdapter
{
    public WeekPagerAdapter( MaterialCalendarView mcv )
    {
        super( mcv );
    }

    @Override
    public RangeIndex createRangeIndex( CalendarDay firstDate, CalendarDay lastDate )
    {
        return new Weekly( firstDate, lastDate, mcv.getFirstDayOfWeek() );
    }

    @Override
    public WeekView createView( int position )
    {
        return new WeekView( mcv, getItem( position ), mcv.getFirstDayOfWeek(), showWeekDays );
    }

    @Override
    public int indexOf( CalendarPage view )
    {
        // The cast throws ClassCastException for any page that is not a WeekView.
        return indexOf((WeekView) view );
    }

    public int indexOf( WeekView adapter )
    {
        CalendarDay day = adapter.day;
        return getRangeIndex().indexOf( day );
    }

    @Override
    public boolean isInstanceOfView( Object object )
    {
        return object instanceof WeekView;
    }

    /**
     * Keeps only the start day of the first week and the week count, and computes every position
     * and index from them.
     */
    public static class Weekly implements RangeIndex
    {

        private final DayOfWeek firstDayOfWeek;

        private final CalendarDay min;

        private final int count;

        /**
         * Create a data adapter for weeks and a specific first day of the week
         *
         * @param firstWeek       The first day of the first week
         * @param lastWeek        The last day of the last week
         * @param firstDayOfWeek  The first day of a week
         */
        public Weekly(
                CalendarDay firstWeek,
                CalendarDay lastWeek,
                DayOfWeek firstDayOfWeek )
        {
            // The order matters: getFirstDayOfWeek and indexOf read firstDayOfWeek, and indexOf
            // reads min. Example: with Sunday starts and firstWeek on a Wednesday, min is the
            // Sunday before it; a lastWeek on a Tuesday three weeks later snaps to its Sunday, so
            // indexOf gives 3 and count gives 4.
            this.firstDayOfWeek = firstDayOfWeek;
            min = getFirstDayOfWeek( firstWeek );
            count = indexOf( lastWeek ) + 1;
        }

        private CalendarDay getFirstDayOfWeek( CalendarDay now ) {
            return CalendarDay.from(
                    now.getDate().with(
                            WeekFields.of( firstDayOfWeek, 1 ).dayOfWeek(), 1
                    ));
        }

        @Override
        public int getCount()
        {
            return count;
        }

        @Override
        public CalendarDay getItem( int position )
        {
            // Position 0 is min, and each later position adds seven days, so every item is the
            // first day of its week.
            return CalendarDay.from( min.getDate().plusWeeks( position ) );
        }

        @Override
        public int indexOf( CalendarDay day )
        {
            // Moves the day back to its week's start before counting whole weeks from min, so any
            // day inside a week gets the same index; a day before min gives a negative index.
            WeekFields weekFields = WeekFields.of( firstDayOfWeek, 1 );
            LocalDate firstDay = day.getDate().with( weekFields.dayOfWeek(), 1 );
            return (int) ChronoUnit.WEEKS.between( min.getDate(), firstDay );
        }
    }
}
