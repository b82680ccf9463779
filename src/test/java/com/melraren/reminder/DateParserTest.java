/*
 * Checks two things about DateParser. Its static prepareDate gives the day of month with an
 * English ordinal suffix, and 11 to 13 take "th". A parser built from year, month name and day
 * strings lands on 05:00 local time of that day, leap day included.
 */
package com.melraren.reminder;

import com.melraren.reminder.utils.DateParser;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

/**
 * DateParser's ordinals and its parse of the event files' dates
 */
public class DateParserTest {

    @Test
    public void ordinalSuffixes() {
        String[] expected = {"1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd", "31st"};
        for (String date : expected) {
            // \D removes every non-digit, so "23rd" gives day 23.
            int day = Integer.parseInt(date.replaceAll("\\D", ""));
            assertEquals(date, DateParser.prepareDate(new GregorianCalendar(2027, Calendar.JANUARY, day)));
        }
    }

    @Test
    public void parsesToFiveInTheMorning() {
        DateParser parser = new DateParser("2028", "Feb", "29");
        assertEquals(new GregorianCalendar(2028, Calendar.FEBRUARY, 29, 5, 0).getTimeInMillis(), parser.getTimeInMillis());
        assertEquals("29th", parser.prepareDate());
    }

}
