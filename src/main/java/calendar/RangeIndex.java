package calendar;

import oz.materialcalendarview.CalendarDay;

/**
 * Maps the pages of a calendar range to the day each page starts from, and back.
 */
public interface RangeIndex {
    int getCount();

    CalendarDay getItem(int position);

    int indexOf(CalendarDay day);
}
