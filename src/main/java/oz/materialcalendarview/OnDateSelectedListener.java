package oz.materialcalendarview;

/**
 * Told when the user taps a day of the calendar.
 */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
