/*
 * Date input with an optional time of day. create reads the pattern, the epoch-millisecond value,
 * the min/max bounds and the flags from the interface. setComponentText then normalizes the
 * pattern and clamps the start date into mTime, and createCalendarView builds a vertical root: a
 * horizontal content row (calendar, time picker only for time patterns, clear button when empty is
 * allowed) above a confirm button. updateDTPLayout rebuilds the calendar and time picker on each
 * size change while reusing the content row. callOnValueChanged combines the selected day with the
 * picker's hour and minute into an epoch-millisecond string for setValue, or null when no day is
 * selected; updateInternal(true) re-parses the current value and reselects its day.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import oz.main.OZStorage;
import oz.materialcalendarview.CalendarDay;
import oz.materialcalendarview.MaterialCalendarView;
import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

import belvedex.DateSelectListener;
import belvedex.DateValue;

public class DFInputCompDate extends DFInputCompView implements View.OnClickListener {
    private static final String TEXT_RES_EMPTY_MSG = "datetimepicker.empty.msg";
    /**
     * Formats the selected CalendarDay's date as year-month-day text, which callOnValueChanged
     * joins to the time part before parsing.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private DatePicker dp;
    private LinearLayout root;
    private TextView tv;
    private Button mResetButton;
    public MaterialCalendarView calendar;
    /**
     * When true, updateDTPLayout adds a clear button whose click goes to onClick, which clears the
     * selection and zeroes the time picker.
     */
    public boolean mIsAllowEmpty;
    private LinearLayout dateTimePickerLayout = null;
    private LinearLayout contentLayout = null;
    /**
     * Set to the initially selected day each time updateDTPLayout builds a new calendar.
     */
    public CalendarDay oldCalendarDay = null;
    private String mPattern;
    /**
     * Raw epoch milliseconds from the interface, read once by setComponentText to fill mTime.
     */
    private long mDate;

    /**
     * mTime is the date and time shown when the pickers are built; mMinTime and mMaxTime hold the
     * bounds that clamp it and limit the calendar.
     */
    private DateValue mTime = new DateValue(this, 0);
    private DateValue mMinTime = new DateValue(this, 0);
    private DateValue mMaxTime = new DateValue(this, 0);
    private boolean mIsCaptionEmpty;
    private boolean mTimePicker;
    private boolean isClickedDateTimePicker;


    private TimePicker tp;

    public interface DFDateInterface extends DFInputCompView.DFInputCompInterface {
        String getPattern();

        long getDateValue();

        String getMinDate();

        String getMaxDate();

        boolean isCaptionEmpty();

        boolean isAllowEmpty();

        int getItemWidth();

        int getItemHeight();
    }

    public DFInputCompDate(Context context, DFDateInterface dfdi) {
        super(context, dfdi);
    }

    @Override
    public void create(int w, int h) {
        // Must run before createCalendarView, because setComponentText reads mPattern, mDate and
        // the bounds, and updateDTPLayout reads mIsAllowEmpty to decide on the clear button.
        mPattern = getInterface().getPattern();
        mDate = getInterface().getDateValue();
        mMinTime.setFromString(getInterface().getMinDate());
        mMaxTime.setFromString(getInterface().getMaxDate());
        mIsCaptionEmpty = getInterface().isCaptionEmpty();
        mIsAllowEmpty = getInterface().isAllowEmpty();
        createCalendarView();
    }

    @Override
    public void updateSizeChanged(int width, int height) {
        // Rebuilds only the picker block, since the calendar size is derived from the item width
        // and height.
        updateDTPLayout();
    }

    private boolean ableUseCalendar() {
        // 기간이 2주 이상일 때만 달력 사용
        if ((dp.getMaxDate() - dp.getMinDate()) >= (14 * 24 * 60 * 60 * 1000)) {
            if (mTimePicker) {
                if (OZStorage.isSmallDevice(getContext())) {
                    return false;
                }
                try {
                    CalendarView v = dp.getCalendarView();
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                    lp.height = OZStorage.DpToPx(getContext(), 200.0F, false);
                    v.setLayoutParams(lp);
                    v.setShownWeekCount(4);
                } catch (Exception e) {
                    // CalendarView 사용안함
                }
            }
            return true;
        }
        return false;
    }

    /**
     * root must exist before updateDTPLayout, which adds the content row into it, and the confirm
     * button is added afterwards so it sits below that row.
     */
    private void createCalendarView() {
        setComponentText();

        // root
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        updateDTPLayout();

        root.addView(createConfirmBtn(root));
        addView(root);
    }

    private DFDateInterface getInterface() {
        return (DFDateInterface) getDFInterface();
    }

    public final String getMinMaxPattern(String pattern) {
        // The argument is tested as date text, not as a pattern: "03/15/2024" matches and yields
        // MM/dd/yyyy; anything else falls back to mPattern.
        if (pattern.matches("^[0-9]{2}/[0-9]{2}/[0-9]{4}$")) {
            return "MM/dd/yyyy";
        }
        return mPattern;
    }

    /**
     * Quoted literals are removed first so that letters inside quotes do not count; an unclosed
     * quote removes everything up to the end. For example "yyyy 'at' HH" becomes "yyyy  HH" and
     * yields true, while "yyyy-MM-dd" yields false because only H, h, m, S and s are checked.
     */
    private boolean isExistTimePattern(String pattern) {
        StringBuilder stringBuilder = new StringBuilder(pattern);
        while (true) {
            int index = stringBuilder.indexOf("'");
            if (index > -1) {
                int endIndex = stringBuilder.indexOf("'", (index + 1));
                if (endIndex > -1) {
                    endIndex++;
                } else {
                    endIndex = stringBuilder.length();
                }
                stringBuilder.delete(index, endIndex);
            } else {
                break;
            }
        }
        pattern = stringBuilder.toString();

        // "STRING" is excluded explicitly because its S would otherwise count as a seconds field.
        return !pattern.equalsIgnoreCase("STRING") && (pattern.indexOf("H") >= 0 || pattern.indexOf("h") >= 0 || pattern.indexOf("m") >= 0 || pattern.indexOf("S") >= 0 || pattern.indexOf("s") >= 0);
    }

    private void setComponentText() {
        // Strips a type prefix, so "date_yyyy/MM/dd" becomes "yyyy/MM/dd"; "d_" and "D_" drop two
        // characters.
        if (mPattern.startsWith("date_")) {
            mPattern = mPattern.substring(5);
        } else if (mPattern.startsWith("d_") || mPattern.startsWith("D_")) {
            mPattern = mPattern.substring(2);
        } else if ("STRING".equals(mPattern)) {
            mPattern = "yyyy-MM-dd";
        }
        // ggge / ge 패턴은 기본 패턴으로 대체
        if (mPattern.startsWith("ggge") || mPattern.startsWith("ge")) {
            mPattern = "yyyy-MM-dd";
        }

        // Decides whether the time picker is added to the layout and whether the hour and minute
        // of mDate are kept.
        mTimePicker = isExistTimePattern(mPattern);
        Date date = new Date(mDate);
        // Calendar uses the default time zone and a zero-based month, hence the +1 below.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if (mTimePicker) {
            mTime.year = calendar.get(Calendar.YEAR);
            mTime.month = calendar.get(Calendar.MONTH) + 1;
            mTime.day = calendar.get(Calendar.DAY_OF_MONTH);
            mTime.hour = calendar.get(Calendar.HOUR_OF_DAY);
            mTime.minute = calendar.get(Calendar.MINUTE);
        } else {
            mTime.year = calendar.get(Calendar.YEAR);
            mTime.month = calendar.get(Calendar.MONTH) + 1;
            mTime.day = calendar.get(Calendar.DAY_OF_MONTH);
            // Date-only patterns drop the time, so the hidden time picker starts at 00:00.
            mTime.hour = 0;
            mTime.minute = 0;
        }

        /* Min Max 체크 */
        if (mTime.toEndOfDayDate().getTime() < mMinTime.toEndOfDayDate().getTime()) {
            mTime.setFromString(getInterface().getMinDate());
        } else if (mTime.toEndOfDayDate().getTime() > mMaxTime.toEndOfDayDate().getTime()) {
            mTime.setFromString(getInterface().getMaxDate());
        }
    }

    private void setDatePickerMinMax() {
        Date sMaxDate = mMaxTime.toEndOfDayDate();
        Date sMinDate = mMinTime.toEndOfDayDate();

        if (sMaxDate.getTime() < sMinDate.getTime()) {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            try {
                sMaxDate = sdf.parse("9998-12-31 23:59:59.999");
                sMinDate = sdf.parse("1753-01-01 00:00:00.000");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dp.setMaxDate(sMaxDate.getTime());
        dp.setMinDate(sMinDate.getTime());
    }

    @Override
    public void updateInternal(boolean force) {
        if (force) {
            // Runs only when forced; the stored value is parsed with the pattern chosen from its
            // own text, and splitDate always returns real calendar fields, so LocalDate.of gets a
            // valid day.
            String lastDate = getValue().toString();
            int[] date = splitDate(lastDate, getMinMaxPattern(lastDate));
            CalendarDay day = CalendarDay.from(org.threeten.bp.LocalDate.of(date[0], date[1], date[2]));
            calendar.clearSelection();
            if (day != null) {
                calendar.setDateSelected(day, true);
                calendar.setCurrentDate(day, true);
            }
        }

    }

    /**
     * Reaches the private selector-wheel Paint by reflection on the picker's runtime class and
     * also recolours each child's text. A missing field or blocked access is logged and the loop
     * moves on to the next child.
     */
    private void setNumberPickerTextColor(NumberPicker picker, int color) {
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            try {
                Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint)selectorWheelPaintField.get(picker)).setColor(color);
                ((EditText)child).setTextColor(color);
                picker.invalidate();
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                Log.w("setNumberPickerTextColor", e);
            }
        }
    }

    private void setUseCalendar() {
        try {
            dp.setCalendarViewShown(ableUseCalendar());
        } catch (Exception e) {
            // CalendarView 사용안함
        }
    }

    /**
     * Returns {year, month 1-12, day, hour 0-23, minute}. A pattern that is "STRING" or contains
     * yy, MM and dd is used as is. Otherwise the part from the first hour letter (H preferred,
     * else h) or m is kept behind a yyyy-MM-dd prefix: "MM/dd HH:mm" has H at 6 and m at 9, so it
     * becomes "yyyy-MM-ddHH:mm". If either letter is absent, Math.min gives -1 and the pattern is
     * plain yyyy-MM-dd.
     */
    public final int[] splitDate(String strDate, String pattern) {
        Date result;

        try {
            DateFormat sdf;
            if (pattern.equalsIgnoreCase("STRING") || ((pattern.indexOf("yy") > -1) && (pattern.indexOf("MM") > -1) && (pattern.indexOf("dd") > -1))) {
                sdf = new SimpleDateFormat(pattern, OZStorage.getViewerLocale());
            } else {
                int tp = pattern.indexOf((pattern.indexOf("H") == -1) ? "h" : "H");
                int mp = pattern.indexOf("m");
                int index = Math.min(tp, mp);
                if (index != -1) {

                    pattern = pattern.substring(index);
                    if (!"".equals(pattern)) {
                        pattern = "yyyy-MM-dd" + pattern;
                    } else {
                        pattern = "yyyy-MM-dd";
                    }
                } else {
                    pattern = "yyyy-MM-dd";
                }

                sdf = new SimpleDateFormat(pattern, OZStorage.getViewerLocale());
            }
            // text 가 없으면 현재 시간으로
            if ("".equals(strDate)) {
                result = new Date();
            } else {
                result = sdf.parse(strDate);
            }
        } catch (Exception e) {
            Log.e("OZViewer", "Not supported pattern : " + e.getLocalizedMessage());
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", OZStorage.getViewerLocale());

            try {
                result = sdf.parse(strDate);
            } catch (ParseException e2) {
                Log.e("OZViewer", "Not supported text : " + e2.getLocalizedMessage());
                result = new Date();
            }
        }

        int[] value = new int[5];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(result);
        value[0] = calendar.get(Calendar.YEAR);
        value[1] = calendar.get(Calendar.MONTH) + 1;
        value[2] = calendar.get(Calendar.DAY_OF_MONTH);
        value[3] = calendar.get(Calendar.HOUR_OF_DAY);
        value[4] = calendar.get(Calendar.MINUTE);

        return value;
    }

    @Override
    public void onClick(View v) {
        // Handler for the clear button: with no selected day, the next callOnValueChanged stores
        // null.
        calendar.clearSelection();
        tp.setCurrentHour(0);
        tp.setCurrentMinute(0);
    }

    /**
     * contentLayout is created and added to root only once; each call replaces
     * dateTimePickerLayout with a new calendar and time picker seeded from mTime, so earlier
     * on-screen picks are not carried over.
     */
    private void updateDTPLayout() {
        if (contentLayout == null) {
            contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);

            if (mIsAllowEmpty) {
                mResetButton = new DFClearButton.Builder(this)
                        .setOnClickListener(this)
                        .setSizeDP(40)
                        .setLayoutMarginRightDP(10)
                        .setLayoutMarginTopDP(10).create();
                contentLayout.addView(mResetButton);
            }
            root.addView(contentLayout);
        }

        if (dateTimePickerLayout != null) {
            contentLayout.removeView(dateTimePickerLayout);
        }

        boolean isMobile = DFUtils.isMobile(getContext());

        dateTimePickerLayout = new LinearLayout(getContext());
        int orientation = getResources().getConfiguration().orientation;
        // Portrait stacks the time picker under the calendar, landscape places them side by side;
        // any other value keeps the LinearLayout default.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            dateTimePickerLayout.setOrientation(LinearLayout.VERTICAL);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dateTimePickerLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        calendar = new MaterialCalendarView(getContext());
        calendar.setShowOtherDates(5);

        Drawable left = DFUtils.getImageDrawable(getContext(), 24);
        Drawable right = DFUtils.getImageDrawable(getContext(), 25);
        int fontColor = DFUtils.getRGB((Integer) DFStyleManager.getInstance().getStyle(DFStyleManager.IC_DATETIMEPICKER_FONT_COLOR));
        left.setColorFilter(new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP));
        right.setColorFilter(new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP));

        calendar.setLeftArrow(left);
        calendar.setRightArrow(right);
        calendar.setOnTouchListener(DFOnTouchListener);
        org.threeten.bp.LocalDate date = org.threeten.bp.LocalDate.of(mTime.year, mTime.month, mTime.day);
        org.threeten.bp.LocalDate minDate = org.threeten.bp.LocalDate.of(mMinTime.year, mMinTime.month, mMinTime.day);
        org.threeten.bp.LocalDate maxDate = org.threeten.bp.LocalDate.of(mMaxTime.year, mMaxTime.month, mMaxTime.day);
        calendar.state().edit().setMinimumDate(minDate).setMaximumDate(maxDate).commit();
        CalendarDay day = CalendarDay.from(date);

        if (day != null) {
            calendar.setDateSelected(day, true);
            calendar.setCurrentDate(day, true);
            oldCalendarDay = day;
        }

        calendar.setOnDateChangedListener(new DateSelectListener(this));
        int ow = getInterface().getItemWidth();
        int oh = getInterface().getItemHeight();
        int size;
        // The calendar is a square sized from the shorter side: for 600x400 it is 240 on mobile
        // and 160 otherwise, and for 400x600 it is 300 or 200, with integer division.
        if (ow > oh) {
            size = isMobile ? oh * 3 / 5 : oh * 2 / 5;
        } else {
            size = isMobile ? ow * 3 / 4 : ow / 2;
        }

        dateTimePickerLayout.addView(calendar, new LinearLayout.LayoutParams(size, size));

        tp = new TimePicker(getContext(), null, 1);
        tp.setCurrentHour(mTime.hour);
        tp.setCurrentMinute(mTime.minute);
        tp.setIs24HourView(true);

        // Looks up the framework's internal ids for the hour and minute NumberPickers by name so
        // their text can be recoloured.
        int hour = Resources.getSystem().getIdentifier("hour", "id", "android");
        int min = Resources.getSystem().getIdentifier("minute", "id", "android");
        final int ap = Resources.getSystem().getIdentifier("amPm", "id", "android");

        NumberPicker hourPicker = (NumberPicker) tp.findViewById(hour);
        NumberPicker minutePicker = (NumberPicker) tp.findViewById(min);

        setNumberPickerTextColor(hourPicker, fontColor);
        setNumberPickerTextColor(minutePicker, fontColor);

        // tp is always created, because onClick and callOnValueChanged read it, but it is shown
        // only for time patterns.
        if (mTimePicker) {
            tp.setPadding(OZStorage.padding_10, 0, OZStorage.padding_10, OZStorage.padding_10);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            dateTimePickerLayout.addView(tp, lp);
        }

        // Index 0 puts the pickers before the clear button in the row.
        contentLayout.addView(dateTimePickerLayout, 0);

    }

    @Override
    public void callOnValueChanged() {
        if (calendar != null) {
            String newDate = null;
            CalendarDay selectDay = calendar.getSelectedDate();
            if (selectDay != null) {
                String selectDate = FORMATTER.format(selectDay.getDate());
                // The seconds come from the current clock, not from the picker, and are formatted
                // without padding: a 09:05 pick at 7 seconds past the minute gives "09:05:7".
                // SimpleDateFormat's default lenient parsing still reads this with the ss field.
                int seconds = Calendar.getInstance().getTime().getSeconds();
                String selectTime = String.format("%s:%s:%d", String.format("%02d", tp.getCurrentHour()), String.format("%02d", tp.getCurrentMinute()), seconds);

                Date result;
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    result = sdf.parse(String.format("%s %s", selectDate, selectTime));
                } catch (ParseException e) {
                    Log.e("OZViewer", "Not supported pattern(confirm) : " + e.getLocalizedMessage());
                    result = new Date();
                }

                // Stored as epoch milliseconds text; a failed parse stores the current time
                // instead.
                newDate = String.valueOf(result.getTime());
            }
            setValue(newDate);

        }
        super.callOnValueChanged();
    }
}
