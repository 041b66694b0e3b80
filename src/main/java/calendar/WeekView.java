/*
 * A calendar page of a single row, built by CalendarPage with one week.
 */
package calendar;

import org.threeten.bp.DayOfWeek;

import oz.materialcalendarview.CalendarDay;
import oz.materialcalendarview.MaterialCalendarView;

/**
 * A page of one week, starting at day.
 */
public class WeekView extends CalendarPage {

    public WeekView(MaterialCalendarView mcv, CalendarDay day, DayOfWeek firstDayOfWeek, boolean showWeekDays) {
        super(mcv, day, firstDayOfWeek, showWeekDays, 1);
    }

    @Override
    protected boolean isInPage(CalendarDay other) {
        // Every day counts as in the page, so a week crossing a month edge shows and enables both
        // months' days when in range.
        return true;
    }
}
