/*
 * Turns a year, an English abbreviated month name and a day number into a Calendar set to 5:00:00
 * local time on that date. It also formats a Calendar's day of month as an English ordinal.
 */
package com.melraren.reminder.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Parse the date
 */
public class DateParser {

    private Calendar calendar;

    /**
     * Hour of day when the trigger will happen
     */
    private static final int TIME_WAKE = 5;

    /**
     * If the month text fails to parse, the stack trace is printed and the calendar keeps the
     * current time. A non-numeric day or year throws NumberFormatException.
     */
    public DateParser(String year, String month, String day) {
        calendar = Calendar.getInstance();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
        Date date = null;
        try {
            // The "MMM" pattern with the English locale reads abbreviations; for example, "Mar"
            // gives month index 2.
            date = simpleDateFormat.parse(month);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            calendar.clear();
            calendar.setTime(date);

            int monthS = calendar.get(Calendar.MONTH);
            int dayS = Integer.parseInt(day);
            int yearS = Integer.parseInt(year);

            // Only the month is kept from the parsed date, and the year and day replace the rest.
            // Seconds are set to 0, and the milliseconds are already 0 from the month-only parse.
            calendar.set(yearS, monthS, dayS, TIME_WAKE, 0, 0);
        }

    }

    public Calendar getCalendar() {
        return calendar;
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    /**
     * Prepare correct date string
     *
     * @param calendar Calendar instance
     * @return Prepared date string
     */
    public static String prepareDate(Calendar calendar) {
        String date;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The teens 11 to 13 are excluded from the st, nd and rd endings; for example, 1 gives
        // "1st", 11 gives "11th", 22 gives "22nd" and 13 gives "13th".
        if (day % 10 == 1 && day != 11) {
            date = day + "st";

        } else if (day % 10 == 2 && day != 12) {
            date = day + "nd";

        } else if (day % 10 == 3 && day != 13) {
            date = day + "rd";

        } else {
            date = day + "th";
        }

        return date;
    }

    public String prepareDate() {
        return prepareDate(calendar);
    }

}
