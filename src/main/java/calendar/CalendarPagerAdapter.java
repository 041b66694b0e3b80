/*
 * Serves calendar pages to a ViewPager over a range of days. setRangeDates fills in missing
 * bounds, asks the subclass for a RangeIndex and then makes the pager recheck its pages; getCount,
 * getItem and getIndexForDay all read that index. Pages the pager builds stay in currentViews
 * until destroyed, so invalidateSelection refreshes only pages the pager holds.
 */
package calendar;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import oz.materialcalendarview.CalendarDay;
import oz.materialcalendarview.MaterialCalendarView;

/**
 * Pages of a calendar between its first and last day; without bounds the range reaches 100 years
 * either side of today. Subclasses say how the range is cut into pages and build each page.
 */
public abstract class CalendarPagerAdapter extends PagerAdapter {
    private static final int DEFAULT_YEARS = 100;

    public final MaterialCalendarView mcv;
    public boolean showWeekDays = true;
    private RangeIndex rangeIndex;
    private final ArrayList<CalendarPage> currentViews = new ArrayList<CalendarPage>();

    public CalendarPagerAdapter(MaterialCalendarView mcv) {
        this.mcv = mcv;
        setRangeDates(null, null);
    }

    public abstract RangeIndex createRangeIndex(CalendarDay firstDate, CalendarDay lastDate);

    public abstract CalendarPage createView(int position);

    public abstract int indexOf(CalendarPage view);

    public abstract boolean isInstanceOfView(Object object);

    public void setRangeDates(CalendarDay min, CalendarDay max) {
        CalendarDay today = CalendarDay.today();
        CalendarDay first = min != null ? min : CalendarDay.from(today.getDate().minusYears(DEFAULT_YEARS));
        CalendarDay last = max != null ? max : CalendarDay.from(today.getDate().plusYears(DEFAULT_YEARS));
        // The index is replaced before notifyDataSetChanged, which makes the pager call
        // getItemPosition on each page it keeps, now checked against the new range.
        rangeIndex = createRangeIndex(first, last);
        notifyDataSetChanged();
        invalidateSelection();
    }

    public RangeIndex getRangeIndex() {
        return rangeIndex;
    }

    public CalendarDay getItem(int position) {
        return rangeIndex.getItem(position);
    }

    /**
     * The page that shows the day, kept within the range.
     */
    public int getIndexForDay(CalendarDay day) {
        // Clamps an index outside the pages: -1 becomes 0 and an index past the end becomes
        // getCount() - 1; with no pages the result is 0.
        return Math.max(0, Math.min(getCount() - 1, rangeIndex.indexOf(day)));
    }

    /**
     * Refreshes the selection and the enabled days of every page built.
     */
    public void invalidateSelection() {
        for (CalendarPage page : currentViews)
            page.updateUi();
    }

    @Override
    public int getCount() {
        return rangeIndex.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarPage page = createView(position);
        container.addView(page);
        currentViews.add(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Also dropped from currentViews, so destroyed pages are no longer refreshed.
        currentViews.remove(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop the page and build a new one; a page still in range
        // keeps its place at indexOf.
        if (!isInstanceOfView(object))
            return POSITION_NONE;
        int index = indexOf((CalendarPage) object);
        return index < 0 || index >= getCount() ? POSITION_NONE : index;
    }
}
