package oz.materialcalendarview;

import calendar.CalendarPage;
import calendar.CalendarPagerAdapter;
import calendar.RangeIndex;
import calendar.WeekView;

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
        // The first day of week is read only here. After it changes, the range index has to be
        // created again.
        return new WeekPagerAdapter$Weekly( firstDate, lastDate, mcv.getFirstDayOfWeek() );
    }

    @Override
    public WeekView createView( int position )
    {
        return new WeekView( mcv, getItem( position ), mcv.getFirstDayOfWeek(), showWeekDays );
    }

    @Override
    public int indexOf( CalendarPage view )
    {
        // A page that is not a WeekView throws ClassCastException.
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
        // Lets the base adapter recognise its own page objects.
        return object instanceof WeekView;
    }
}
