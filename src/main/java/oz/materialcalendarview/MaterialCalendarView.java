/*
 * Lays out a top bar (past arrow, title, future arrow) above a ViewPager whose month pages come
 * from MonthPagerAdapter. The pager's current position drives the title text and which arrows are
 * enabled: updateUi runs after setCurrentDate and on every page selection. Selected days live in
 * selectedDates, and every change to that list calls adapter.invalidateSelection so the pages can
 * redraw. The minimum and maximum dates change only through state().edit()…commit(), which keeps
 * the month on screen.
 */
package oz.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.WeekFields;

import java.util.ArrayList;
import java.util.Locale;

import calendar.CalendarPagerAdapter;

/**
 * A month calendar: a title with arrows to the previous and next month above swipeable month
 * pages. Days between the minimum and maximum date can be tapped; a tap selects the day alone and
 * tells the date listener.
 */
public class MaterialCalendarView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Powers of two, so setShowOtherDates can take them OR'ed together; for example
     * SHOW_OTHER_MONTHS | SHOW_OUT_OF_RANGE is 3.
     */
    public static final int SHOW_NONE = 0;
    public static final int SHOW_OTHER_MONTHS = 1;
    public static final int SHOW_OUT_OF_RANGE = 2;
    public static final int SHOW_DECORATED_DISABLED = 4;

    /**
     * Four-digit year, a dot, then the two-digit month, so a March page shows its year followed by
     * ".03".
     */
    private static final DateTimeFormatter TITLE_FORMAT = DateTimeFormatter.ofPattern("yyyy.MM");

    private final ImageView buttonPast;
    private final ImageView buttonFuture;
    private final TextView title;
    private final ViewPager pager;
    private final CalendarPagerAdapter adapter;
    /**
     * Read once from the default locale when the view is built and handed to each month page
     * through getFirstDayOfWeek.
     */
    private final DayOfWeek firstDayOfWeek;
    /**
     * A tap leaves exactly one entry here, but setDateSelected can add several; getSelectedDate
     * returns the most recently added one.
     */
    private final ArrayList<CalendarDay> selectedDates = new ArrayList<CalendarDay>();
    /**
     * Both ends stay null until a range is committed, because setRangeDates is the only place that
     * assigns them.
     */
    private CalendarDay minDate;
    private CalendarDay maxDate;
    private int showOtherDates = SHOW_DECORATED_DISABLED;
    private int selectionColor = 0xFF3F51B5;
    private int dayTextColor = Color.BLACK;
    private OnDateSelectedListener listener;

    /**
     * Sets the range of the calendar through edit().
     */
    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    /**
     * Starts from the range that is current when the builder is created, so an edit that sets only
     * one end keeps the other.
     */
    public class StateBuilder {
        private CalendarDay min = minDate;
        private CalendarDay max = maxDate;

        public StateBuilder setMinimumDate(LocalDate date) {
            min = CalendarDay.from(date);
            return this;
        }

        public StateBuilder setMaximumDate(LocalDate date) {
            max = CalendarDay.from(date);
            return this;
        }

        public void commit() {
            setRangeDates(min, max);
        }
    }

    public MaterialCalendarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();

        LinearLayout topbar = new LinearLayout(context);
        topbar.setOrientation(HORIZONTAL);
        topbar.setGravity(Gravity.CENTER_VERTICAL);
        buttonPast = new ImageView(context);
        buttonPast.setOnClickListener(this);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        buttonFuture = new ImageView(context);
        buttonFuture.setOnClickListener(this);
        topbar.addView(buttonPast);
        topbar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        topbar.addView(buttonFuture);
        addView(topbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pager = new ViewPager(context);
        // A unique id lets the view system save and restore the pager's state.
        pager.setId(View.generateViewId());
        adapter = new MonthPagerAdapter(this);
        pager.setAdapter(adapter);
        // Page changes, whether swiped or set by the arrows, come back through onPageSelected,
        // which refreshes the title and arrows.
        pager.addOnPageChangeListener(this);
        // A height of zero with weight 1 gives the pager all the height left under the top bar.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Opens on today's month without animation.
        setCurrentDate(CalendarDay.today(), false);
    }

    public State state() {
        return new State();
    }

    private void setRangeDates(CalendarDay min, CalendarDay max) {
        // The shown month is read before the range changes, because positions are counted from the
        // new minimum afterwards; for example, May is index 2 when the range starts in March but
        // index 1 when it starts in April, and setCurrentDate finds May's new index.
        CalendarDay current = adapter.getItem(pager.getCurrentItem());
        minDate = min;
        maxDate = max;
        adapter.setRangeDates(min, max);
        setCurrentDate(current, false);
    }

    public CalendarDay getMinimumDate() {
        return minDate;
    }

    public CalendarDay getMaximumDate() {
        return maxDate;
    }

    public DayOfWeek getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public int getShowOtherDates() {
        return showOtherDates;
    }

    /**
     * @param showOtherDates SHOW_OTHER_MONTHS, SHOW_OUT_OF_RANGE and SHOW_DECORATED_DISABLED combined
     */
    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        adapter.invalidateSelection();
    }

    public int getSelectionColor() {
        return selectionColor;
    }

    public int getDayTextColor() {
        return dayTextColor;
    }

    public void setLeftArrow(Drawable drawable) {
        buttonPast.setImageDrawable(drawable);
    }

    public void setRightArrow(Drawable drawable) {
        buttonFuture.setImageDrawable(drawable);
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * updateUi is also called here, since setting the position already shown does not fire
     * onPageSelected.
     */
    public void setCurrentDate(CalendarDay day, boolean useSmoothScroll) {
        if (day == null)
            return;
        pager.setCurrentItem(adapter.getIndexForDay(day), useSmoothScroll);
        updateUi();
    }

    public CalendarDay getCurrentDate() {
        return adapter.getItem(pager.getCurrentItem());
    }

    /**
     * Removing first keeps the day from being listed twice and moves a reselected day to the end,
     * where getSelectedDate reads it.
     */
    public void setDateSelected(CalendarDay day, boolean selected) {
        if (day == null)
            return;
        selectedDates.remove(day);
        if (selected)
            selectedDates.add(day);
        adapter.invalidateSelection();
    }

    public boolean isDateSelected(CalendarDay day) {
        return selectedDates.contains(day);
    }

    /**
     * @return the selected day, or null when none is
     */
    public CalendarDay getSelectedDate() {
        return selectedDates.isEmpty() ? null : selectedDates.get(selectedDates.size() - 1);
    }

    public void clearSelection() {
        selectedDates.clear();
        adapter.invalidateSelection();
    }

    /**
     * A tap on an enabled day of a page.
     */
    public void onDateClicked(CalendarDay day) {
        // Clearing first makes a tap a single selection; setDateSelected then redraws once.
        selectedDates.clear();
        setDateSelected(day, true);
        if (listener != null)
            listener.onDateSelected(this, day, true);
    }

    private void updateUi() {
        int position = pager.getCurrentItem();
        title.setText(TITLE_FORMAT.format(adapter.getItem(position).getDate()));
        // With a count of 3 the positions run 0 to 2: position 0 disables the past arrow and
        // position 2 disables the future arrow.
        buttonPast.setEnabled(position > 0);
        buttonFuture.setEnabled(position < adapter.getCount() - 1);
    }

    @Override
    public void onClick(View v) {
        // updateUi disables an arrow at the matching end of the range, and the title refresh
        // happens later through onPageSelected.
        if (v == buttonPast)
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        else if (v == buttonFuture)
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }

    @Override
    public void onPageSelected(int position) {
        updateUi();
    }

    /**
     * Required by the interface; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
