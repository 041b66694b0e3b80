/*
 * Builds a MaterialCalendarView limited to a date range and taps day cells found in the shown
 * month's view tree. It checks which taps reach the date listener and what the calendar then
 * reports as its current and selected dates. shownPage picks the month page whose day equals the
 * current date, and findDay searches that page for the cell tagged with a given day.
 */
package oz.materialcalendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calendar.CalendarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDate;

/** The assistant's date input's calendar: a month of days within the form's range, one selected by a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialCalendarViewTest {
    /**
     * Last date the listener received; stays null until an enabled day is tapped.
     */
    private CalendarDay selected;

    /**
     * Depth-first search that returns the first TextView in child order whose tag equals the day,
     * or null when no cell carries it.
     */
    private static TextView findDay(View view, CalendarDay day) {
        if (view instanceof TextView && day.equals(view.getTag()))
            return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findDay(((ViewGroup) view).getChildAt(i), day);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private CalendarPage shownPage(MaterialCalendarView calendar) {
        // The calendar's second child is the pager of month pages; each child is cast to
        // CalendarPage, and the one whose day equals the current date is on screen.
        ViewGroup pager = (ViewGroup) calendar.getChildAt(1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            CalendarPage page = (CalendarPage) pager.getChildAt(i);
            if (page.day.equals(calendar.getCurrentDate()))
                return page;
        }
        return null;
    }

    @Test
    public void aTapSelectsADayInTheRangeAndDaysOutsideItCannotBeChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialCalendarView calendar = new MaterialCalendarView(activity);
        activity.setContentView(calendar);
        calendar.state().edit().setMinimumDate(LocalDate.of(2024, 3, 5)).setMaximumDate(LocalDate.of(2024, 5, 20)).commit();
        calendar.setCurrentDate(CalendarDay.from(2024, 3, 10), false);
        calendar.setOnDateChangedListener((widget, date, isSelected) -> selected = date);
        // Idling the main looper lets the pages and their day cells be built before the search.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CalendarDay.from(2024, 3, 1), calendar.getCurrentDate());
        CalendarPage march = shownPage(calendar);
        TextView fourth = findDay(march, CalendarDay.from(2024, 3, 4));
        // March 4 is before the minimum of March 5, so its cell is disabled and a click leaves the
        // listener uncalled.
        assertFalse(fourth.isEnabled());
        fourth.performClick();
        assertNull(selected);

        // March 12 is inside the range; one click reports it to the listener, makes it the
        // selected date and marks its cell selected.
        findDay(march, CalendarDay.from(2024, 3, 12)).performClick();
        assertEquals(CalendarDay.from(2024, 3, 12), selected);
        assertEquals(CalendarDay.from(2024, 3, 12), calendar.getSelectedDate());
        assertTrue(findDay(march, CalendarDay.from(2024, 3, 12)).isSelected());

        // before the minimum's month there is nothing to page to
        calendar.setCurrentDate(CalendarDay.from(2023, 12, 1), false);
        assertEquals(CalendarDay.from(2024, 3, 1), calendar.getCurrentDate());
    }
}
