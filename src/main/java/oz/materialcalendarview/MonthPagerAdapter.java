/*
 * Pages a calendar one month at a time, each month laid out as six weeks. Monthly maps page
 * positions to months as whole-month offsets from the first day of the range's first month.
 */
package oz.materialcalendarview;

import calendar.CalendarPage;
import calendar.CalendarPagerAdapter;
import calendar.RangeIndex;

import org.threeten.bp.Period;

/**
 * Pages of whole months, six weeks each.
 */
public class MonthPagerAdapter
        extends CalendarPagerAdapter
{
    public MonthPagerAdapter( MaterialCalendarView mcv )
    {
        super( mcv );
    }

    @Override
    public RangeIndex createRangeIndex( CalendarDay firstDate, CalendarDay lastDate )
    {
        return new Monthly( firstDate, lastDate );
    }

    @Override
    public CalendarPage createView( int position )
    {
        // Each page gets the first day of its month from getItem and is laid out in six week rows.
        return new CalendarPage( mcv, getItem( position ), mcv.getFirstDayOfWeek(), showWeekDays, 6 );
    }

    @Override
    public int indexOf( CalendarPage view )
    {
        return getRangeIndex().indexOf( view.day );
    }

    @Override
    public boolean isInstanceOfView( Object object )
    {
        return object instanceof CalendarPage;
    }

    public static class Monthly implements RangeIndex
    {
        private final CalendarDay min;

        private final int count;

        /**
         * Create a {@link RangeIndex} for a range
         *
         * @param firstMonth  the start range
         * @param lastMonth the end range
         */
        public Monthly( CalendarDay firstMonth, CalendarDay lastMonth )
        {
            this.min =
                    CalendarDay.from( firstMonth.getYear(), firstMonth.getMonth(), 1 );
            // This must follow the min assignment, since indexOf reads min. Both ends count:
            // January 2020 to March 2020 gives indexOf 2, so count is 3.
            this.count = indexOf( lastMonth ) + 1;
        }

        @Override
        public int getCount()
        {
            return this.count;
        }

        @Override
        public CalendarDay getItem( int index )
        {
            // Index 2 from 2020-01-01 gives 2020-03-01.
            return CalendarDay.from( min.getDate()
                    .plusMonths(index ));
        }

        @Override
        public int indexOf( CalendarDay calendarDay )
        {
            // Both dates snap to day 1, so only whole months count: 2020-03-15 against a
            // 2020-01-01 anchor gives 2. A day before the first month gives a negative index.
            return (int) Period.between( min.getDate()
                            .withDayOfMonth(1),
                    calendarDay.getDate().withDayOfMonth(1) )
                    .toTotalMonths();
        }
    }
}
