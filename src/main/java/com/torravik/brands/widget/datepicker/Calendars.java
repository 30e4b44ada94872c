/*
 * Empty abstract base shared by the Gregorian and Lunar date holders.
 */
package com.torravik.brands.widget.datepicker;

public abstract class Calendars {
}
