/*
 * Lets the user pick a year, month and day on three wheels and returns the choice to the calling
 * activity. onCreate finds the layout and view ids by resource name and takes the starting date
 * from the intent extras, falling back to today. It then registers this activity as scroll, click
 * and change listener on each wheel. Every finished scroll or item click runs updateDate, which
 * rebuilds the day wheel for the chosen month, stores the selected fields and writes the dotted
 * date text. onClick on save packs that text and the stored fields into the result intent; cancel
 * finishes with no result set.
 */
package com.brivovik.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brivovik.common.util.TitleBarInfo;
import com.brivovik.common.widget.NumericWheelAdapter;
import com.brivovik.common.widget.OnWheelChangedListener;
import com.brivovik.common.widget.OnWheelClickedListener;
import com.brivovik.common.widget.OnWheelScrollListener;
import com.brivovik.common.widget.WheelView;

import java.util.Calendar;

/**
 * @file DateSelectActivity.java
 * @brief 日付選択アクティビティクラス
 *
 */
public class DateSelectActivity extends BaseActivity implements
        OnWheelChangedListener,
        OnWheelScrollListener,
        OnWheelClickedListener {
    /** Main text strings. */
    public String originalValue = "";
    /**
     * Read from the "title" extra; when it is absent it stays null and setTitleInfo is skipped.
     */
    public String title = null;
    /**
     * Copied from the "request_id" extra (default -1) and returned unchanged in the result intent.
     */
    public int requestId = -1;

    /** Selected date values. */
    public int selectedYear;
    /**
     * Kept 1-based (1 to 12), one more than Calendar.MONTH.
     */
    public int selectedMonth;
    public int selectedDay;
    /**
     * Holds Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday.
     */
    public int selectedWeek;

    /** TextView. */
    public TextView dateText;

    /** Wheel instances. */
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;

    /** Resource ids. */
    public int dateTextId;
    public int yearWheelId;
    public int monthWheelId;
    public int dayWheelId;
    public int saveButtonId;
    public int cancelButtonId;

    public String packageName;

    /**
     * onCreate
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = null;
        Calendar calendar = null;
        TitleBarInfo tmp = null;

        super.onCreate(savedInstanceState);
        // Build.VERSION.SDK is the API level as a string; on level 10 and below the title feature
        // is turned off here, before setContentView, because window features must be requested
        // before content is set.
        if (Integer.parseInt(Build.VERSION.SDK) <= 10) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        /* Getting resources packagename,id */
        this.packageName = this.getPackageName();
        Resources packageResources = this.getResources();
        // Ids are looked up by name in this package's resources rather than through generated
        // constants; getIdentifier returns 0 for a name it cannot find.
        this.dateTextId = packageResources.getIdentifier(
                "ve_act_com_text_date", "id", this.packageName);
        this.yearWheelId = packageResources.getIdentifier(
                "ve_act_com_year", "id", this.packageName);
        this.monthWheelId = packageResources.getIdentifier(
                "ve_act_com_month", "id", this.packageName);
        this.dayWheelId = packageResources.getIdentifier(
                "ve_act_com_day", "id", this.packageName);
        this.saveButtonId = packageResources.getIdentifier(
                "ve_act_com_btn_save", "id", this.packageName);
        this.cancelButtonId = packageResources.getIdentifier(
                "ve_act_com_btn_cancel", "id", this.packageName);

        this.setContentView(packageResources.getIdentifier("ve_act_com_dateselectactivity",
                "layout",
                this.packageName));

        intent = this.getIntent();
        this.title = intent.getStringExtra("title");
        this.requestId = intent.getIntExtra("request_id", -1);
        this.dateText = (TextView)this.findViewById(this.dateTextId);

        tmp = new TitleBarInfo(this);
        if (this.title != null) {
            tmp.setTitleInfo(this.title);
        }

        // Today's date is the default, and each "request_" extra overrides only its own field, so
        // a caller may pass some and not others. Calendar.MONTH 0, January, becomes month 1.
        calendar = Calendar.getInstance();
        this.selectedYear = calendar.get(Calendar.YEAR);
        this.selectedMonth = calendar.get(Calendar.MONTH) + 1;
        this.selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

        this.selectedYear = intent.getIntExtra("request_year", this.selectedYear);
        this.selectedMonth = intent.getIntExtra("request_month", this.selectedMonth);
        this.selectedDay = intent.getIntExtra("request_day", this.selectedDay);

        this.yearWheel = (WheelView)this.findViewById(this.yearWheelId);
        this.monthWheel = (WheelView)this.findViewById(this.monthWheelId);
        this.dayWheel = (WheelView)this.findViewById(this.dayWheelId);

        // Without all three wheels nothing below can run, so the activity stays open with no wheel
        // listeners and no buttons wired.
        if ((this.yearWheel == null) ||
            (this.monthWheel == null) ||
            (this.dayWheel == null)) {
            return;
        }

        this.yearWheel.addScrollingListener(this);
        this.yearWheel.addClickingListener(this);
        this.monthWheel.addScrollingListener(this);
        this.monthWheel.addClickingListener(this);
        this.dayWheel.addScrollingListener(this);
        this.dayWheel.addClickingListener(this);

        Button btn;

        /* Search for button. */
        btn = (Button) this.findViewById(this.saveButtonId);
        Button cancelBtn = (Button) this.findViewById(this.cancelButtonId);
        // Save and cancel both go to onClick, which tells them apart by view id.
        if (btn != null) {
            btn.setOnClickListener(this);
        }
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(this);
        }

        // The year wheel covers 2010 up to the later of the current and requested year. Index 0 is
        // 2010, so year 2015 sits at index 5.
        this.yearWheel.setViewAdapter(new DateWheelAdapter(this,
                2010, Math.max(calendar.get(Calendar.YEAR), this.selectedYear)));
        // updateDate turns the index back into a year by adding 2010.
        this.yearWheel.setCurrentItem(this.selectedYear - 2010);
        this.yearWheel.addChangingListener(this);

        this.monthWheel.setViewAdapter(new DateWheelAdapter(this,
                1, 12));
        // The wheel shows 1 to 12, so its index equals the zero-based Calendar.MONTH value; March
        // is index 2.
        this.monthWheel.setCurrentItem(this.selectedMonth - 1);
        this.monthWheel.addChangingListener(this);

        // Builds the day wheel for the starting month, selects the requested day and fills the
        // date text.
        updateDate(this.selectedDay);
    }

    /**
     * 日付の更新
     * @param day
     */
    public final void updateDate(int day) {
        // Rebuilds the day wheel for the year and month now on their wheels. A positive day is
        // selected directly; a negative day keeps the day wheel's current position, capped at the
        // month's last day. It then stores year, month, day and weekday in the fields and shows
        // them as text.
        Calendar calendar = Calendar.getInstance();

        // Day is set to 1 before year and month so a day that the target month lacks cannot roll
        // the lenient Calendar forward; on the 31st, switching to February would otherwise land in
        // March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, this.yearWheel.getCurrentItem() + 2010);
        calendar.set(Calendar.MONTH, this.monthWheel.getCurrentItem());

        // getActualMaximum counts leap years, giving 29 for February 2012 and 28 for February
        // 2013, and the day wheel is recreated with that range.
        int maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int currday = calendar.get(Calendar.DAY_OF_MONTH);
        this.dayWheel.setViewAdapter(new DateWheelAdapter(this,
                1, maxday));

        int acday;

        // Keeps the previous day inside the new month: day 31 (index 30) on a switch to April
        // gives min(30, 31) = 30.
        acday = Math.min(maxday,
                this.dayWheel.getCurrentItem() + 1);

        // The listeners pass -1 to keep the capped current day; onCreate passes the requested day,
        // applied as index day - 1.
        if (day < 0) {
            this.dayWheel.setCurrentItem(acday - 1, true);
        } else {
            this.dayWheel.setCurrentItem(day - 1);
        }

        this.selectedYear = calendar.get(Calendar.YEAR);
        this.selectedMonth = calendar.get(Calendar.MONTH) + 1;
        // The day is read back from the wheel, so it is whatever index the wheel holds after the
        // call above; it is then set on the calendar to get the weekday.
        this.selectedDay = this.dayWheel.getCurrentItem() + 1;
        calendar.set(Calendar.DAY_OF_MONTH, this.selectedDay);
        this.selectedWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Fields are zero-padded, so year 2015, month 3, day 7 gives "2015.03.07"; this string
        // becomes the "response" extra on save.
        String date = String.format("%04d.%02d.%02d",
                this.selectedYear,
                this.selectedMonth,
                this.selectedDay);

        if (this.dateText != null) {
            this.dateText.setText(date);
        }
    }

    /**
     * onClick
     * @param v
     */
    public void onClick(View v) {
        int id;
        Intent resultIntent = null;
        String selectedValue = null;

        id = v.getId();

        // Save returns RESULT_OK with the shown date text and the numeric fields. Cancel finishes
        // without setResult, so the caller receives RESULT_CANCELED. Clicks on any other view are
        // ignored.
        if (id == this.saveButtonId) {
            if (this.dateText != null) {
                selectedValue = this.dateText.getText().toString();
            }
            if (this.originalValue == null) {
                this.originalValue = "";
            }

            // True when the text equals originalValue, so "modified" is sent as the negation of
            // this flag.
            boolean ismodified = selectedValue.equals(this.originalValue);

            resultIntent = new Intent();
            resultIntent.putExtra("response", selectedValue);
            resultIntent.putExtra("response_year", this.selectedYear);
            resultIntent.putExtra("response_month", this.selectedMonth);
            resultIntent.putExtra("response_day", this.selectedDay);
            resultIntent.putExtra("response_week", this.selectedWeek);
            resultIntent.putExtra("request_id", this.requestId);
            resultIntent.putExtra("modified", !ismodified);

            this.setResult(Activity.RESULT_OK, resultIntent);
        } else if (id == this.cancelButtonId) {
        } else {
            return;
        }

        this.finish();
    }

    /**
     * Wheel scrolled listener
     * @param wheel
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    /**
     * Wheel scrolled listener
     * @param wheel
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Recomputes once the wheel comes to rest; onChanged, called while it moves, does nothing.
        updateDate(-1);
    }

    /**
     * Wheel changed listener
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

    /**
     * Wheel clicked listener
     * @param wheel
     * @param itemIndex
     */
    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        // Moves the clicked wheel to the tapped item and recomputes, since a new year or month can
        // change the day range.
        wheel.setCurrentItem(itemIndex, true);
        updateDate(-1);
    }

    /**
     * @class DateWheelAdapter
     * @brief Adapter for numeric wheels.
     */
    public final class DateWheelAdapter extends
            com.brivovik.common.widget.NumericWheelAdapter {
        /**
         * Constructor
         * @param context
         * @param minValue
         * @param maxValue
         */
        public DateWheelAdapter(Context context, int minValue, int maxValue) {
            // Shows the numbers from minValue up to maxValue, index 0 being minValue, in 16-size
            // text; the two overrides below only forward to the superclass.
            super(context, minValue, maxValue);
            setTextSize(16);
        }

        /**
         * Override super's setDefTextAttribute
         * @param text
         */
        @Override
        public final void setDefTextAttribute(TextView text) {
            super.setDefTextAttribute(text);
        }

        /**
         * Override super's getItem
         * @param index
         * @param cachedView
         * @param parent
         * @return View
         */
        @Override
        public final View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }
    }
}
