/*
 * Mutable date holder like Gregorian, plus an isLeap flag.
 */
package com.torravik.brands.widget.datepicker;

public class Lunar extends Calendars {
    public int year;
    public int month;
    public int day;
    public boolean isLeap;
}
