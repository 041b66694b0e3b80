/*
 * Builds one calendar page as a vertical stack of horizontal rows and keeps the day cells in
 * dayViews. Each cell carries its CalendarDay as its tag, which updateUi and onClick read back, so
 * the tapped view alone says which day it is. updateUi runs at the end of construction and can run
 * again whenever selection or range change; subclasses change which days count as in the page by
 * overriding isInPage.
 */
package calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.WeekFields;

import java.util.ArrayList;
import java.util.Locale;

import oz.materialcalendarview.CalendarDay;
import oz.materialcalendarview.MaterialCalendarView;

/**
 * One page of the calendar: an optional row of weekday names, then rows of seven days starting
 * at the week that holds day. A page of several rows shows the month of day; the days of other
 * months and the days out of the calendar's range follow its show-other-dates flags. Tapping an
 * enabled day tells the calendar.
 */
public class CalendarPage extends LinearLayout implements View.OnClickListener {
    public final MaterialCalendarView mcv;
    public final CalendarDay day;
    /**
     * Day cells in row order, seven per row; weekday name cells are not in it, so updateUi touches
     * only days.
     */
    private final ArrayList<TextView> dayViews = new ArrayList<TextView>();

    public CalendarPage(MaterialCalendarView mcv, CalendarDay day, DayOfWeek firstDayOfWeek, boolean showWeekDays, int rows) {
        super(mcv.getContext());
        this.mcv = mcv;
        this.day = day;
        setOrientation(VERTICAL);
        Context context = getContext();

        if (showWeekDays) {
            LinearLayout names = createRow(context);
            for (int i = 0; i < 7; i++) {
                TextView name = createCell(context);
                // plus wraps around the week, so with Saturday first the names run Saturday,
                // Sunday, Monday and onward.
                name.setText(firstDayOfWeek.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
                // Zero width with weight 1 makes the seven cells share the row width equally; the
                // rows added to the page do the same with height.
                names.addView(name, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(names, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }

        // Moves day back to the first day of its week: with Sunday first and day on a Wednesday,
        // start lands three days earlier.
        CalendarDay start = CalendarDay.from(day.getDate().with(WeekFields.of(firstDayOfWeek, 1).dayOfWeek(), 1));
        for (int row = 0; row < rows; row++) {
            LinearLayout week = createRow(context);
            for (int i = 0; i < 7; i++) {
                // Offsets run on past month ends: row 2, column 3 is 17 days after start.
                CalendarDay cellDay = CalendarDay.from(start.getDate().plusDays(row * 7 + i));
                TextView cell = createCell(context);
                cell.setText(String.valueOf(cellDay.getDay()));
                cell.setTag(cellDay);
                cell.setOnClickListener(this);
                dayViews.add(cell);
                week.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        updateUi();
    }

    private static LinearLayout createRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private static TextView createCell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        return cell;
    }

    /**
     * Whether the day belongs to this page, not to a neighbouring month.
     */
    protected boolean isInPage(CalendarDay other) {
        return other.getYear() == day.getYear() && other.getMonth() == day.getMonth();
    }

    /**
     * Shows each day's selection, and whether it can be chosen or shown at all.
     */
    public void updateUi() {
        int flags = mcv.getShowOtherDates();
        for (TextView cell : dayViews) {
            CalendarDay cellDay = (CalendarDay) cell.getTag();
            boolean inPage = isInPage(cellDay);
            boolean inRange = cellDay.isInRange(mcv.getMinimumDate(), mcv.getMaximumDate());
            // A day of a neighbouring month with no flags set is hidden; INVISIBLE keeps its slot
            // so the grid stays aligned.
            boolean shown = (inPage || (flags & MaterialCalendarView.SHOW_OTHER_MONTHS) != 0)
                    && (inRange || (flags & (MaterialCalendarView.SHOW_OUT_OF_RANGE | MaterialCalendarView.SHOW_DECORATED_DISABLED)) != 0);
            cell.setVisibility(shown ? VISIBLE : INVISIBLE);
            // Shown days of other months or outside the range stay disabled, so they cannot be
            // tapped.
            cell.setEnabled(inRange && inPage);
            boolean selected = mcv.isDateSelected(cellDay);
            cell.setSelected(selected);
            // Disabled cells are gray even when selected; selected cells are white over an oval of
            // the selection color.
            cell.setTextColor(!cell.isEnabled() ? Color.GRAY : selected ? Color.WHITE : mcv.getDayTextColor());
            if (selected) {
                GradientDrawable mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                mark.setColor(mcv.getSelectionColor());
                cell.setBackground(mark);
            } else {
                cell.setBackground(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every cell has this listener, so disabled days are filtered out here.
        if (v.isEnabled())
            mcv.onDateClicked((CalendarDay) v.getTag());
    }
}
