/*
 * Formats epoch milliseconds into display strings and parses date strings back into milliseconds.
 * Each call builds its own SimpleDateFormat with the default locale and time zone, so calls share
 * no formatter.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter
{
    public static String formatTime(long time, String format)
    {
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        return dateFormat.format(date);
    }

    /**
     * Returns 0 when the text does not parse or is null, so a 0 result cannot be told apart from
     * the epoch itself; a null format throws before the try.
     */
    public static long parseTime(String time, String format)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        long result = 0;

        try
        {
            result = dateFormat.parse(time).getTime();
        }
        catch (ParseException | NullPointerException e)
        {
            // DO NOTHING
        }

        return result;
    }

    public static String formatDateTime(long time)
    {
        // 'h' is the 12-hour clock, paired with the 'a' AM/PM marker.
        return formatTime(time, "yyyy.MM.dd. h:mm a");
    }

    public static String formatDate(long time)
    {
        return formatTime(time, "yyyy. MM. dd.");
    }

    public static String formatShortDate(long time)
    {
        return formatTime(time, "MM/dd");
    }

    public static long parseDateTime(String time)
    {
        return parseTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static long parseDate(String time)
    {
        // Expects eight digits: year, month and day with no separators.
        return parseTime(time, "yyyyMMdd");
    }
}
