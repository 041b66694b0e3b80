/*
 * Holds a date and time split into fields for a date component, filled from its text through the
 * owner's parsing helpers.
 */
package belvedex;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import oz.viewer.ui.df.view.DFInputCompDate;

public final class DateValue
{
    public int year;
    public int month;
    public int day;

    public int hour;
    public int minute;

    public final DFInputCompDate owner;

    public DateValue(DFInputCompDate owner)
    {
        this.owner = owner;
    }

    public DateValue(DFInputCompDate owner, int marker)
    {
        this(owner);
    }

    @Override
    public Object clone()
    {
        // The copy shares the same owner.
        DateValue v = new DateValue(this.owner);
        v.year = this.year;
        v.month = this.month;
        v.day = this.day;
        v.hour = this.hour;
        v.minute = this.minute;
        return v;
    }

    public void setFromString(String value)
    {
        // Only the first three entries of the owner's split are used, read as year, month and day.
        // The time is reset to midnight.
        int[] tmp = this.owner.splitDate(value, this.owner.getMinMaxPattern(value));
        this.year = tmp[0];
        this.month = tmp[1];
        this.day = tmp[2];
        this.hour = 0;
        this.minute = 0;
    }

    public Date toEndOfDayDate()
    {
        // Builds text of the form year-month-day 23:59:59.999 and parses it, giving the last
        // millisecond of that day in the default time zone. The month is read as a 1-based number.
        // On a parse failure the trace is printed and null is returned.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        try
        {
            return sdf.parse(this.year + "-" + this.month + "-" + this.day + " 23:59:59.999");
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
