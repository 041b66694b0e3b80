/*
 * Lets a tap on the already selected day clear the selection, but only when the date component
 * allows an empty value. oldCalendarDay remembers the last day chosen.
 */
package belvedex;

import oz.materialcalendarview.CalendarDay;
import oz.materialcalendarview.MaterialCalendarView;
import oz.materialcalendarview.OnDateSelectedListener;
import oz.viewer.ui.df.view.DFInputCompDate;

public final class DateSelectListener implements OnDateSelectedListener
{
    public final DFInputCompDate date;

    public DateSelectListener(DFInputCompDate date)
    {
        this.date = date;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay d, boolean selected)
    {
        if (date.mIsAllowEmpty)
        {
            // Days are compared by year, month and day. Tapping day X stores it, tapping X again
            // clears the record and deselects X, and tapping a different day stores that day
            // instead.
            if (date.oldCalendarDay == null || (date.oldCalendarDay.getYear() != d.getYear() || date.oldCalendarDay.getMonth() != d.getMonth() || date.oldCalendarDay.getDay() != d.getDay()))
            {
                date.oldCalendarDay = d;
            }
            else
            {
                date.oldCalendarDay = null;
                date.calendar.setDateSelected(d, false);
            }
        }
    }
}
