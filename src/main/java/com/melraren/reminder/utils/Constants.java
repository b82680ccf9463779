/*
 * Holds the intent extra keys shared by the alarm intents, the notification intent and
 * MainActivity, plus the asset file names that are joined to the DATA folder prefix, for example
 * "information/" + "day.txt".
 */
package com.melraren.reminder.utils;

/**
 * Constants and static data
 */
public class Constants {

    // for intent extras
    public static final String TITLE_KEY = "title";
    public static final String DESCRIPTION_KEY = "description";
    public static final String DATE_KEY = "date";

    // filenames
    public static final String TITLES_TXT = "titles.txt";
    public static final String DES_TXT = "descriptions.txt";
    public static final String YEAR_TXT = "year.txt";
    public static final String MONTH_TXT = "month.txt";
    public static final String DAY_TXT = "day.txt";

    // path to data
    public static final String DATA = "information/";

}
