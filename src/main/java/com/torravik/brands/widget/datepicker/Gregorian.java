/*
 * Plain mutable year, month and day holder on the Calendars base.
 */
package com.torravik.brands.widget.datepicker;

public class Gregorian extends Calendars {
    public int year;
    public int month;
    public int day;
}
