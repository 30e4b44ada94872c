/*
 * Contract for a date picker: color, lunar display switch, selection callback.
 */
package com.torravik.brands.widget.datepicker;

public interface IPick {
    void setColor(int color);

    void isLunarDisplay(boolean isLunar);

    void setOnDateSelected(OnDateSelected onDateSelected);
}
