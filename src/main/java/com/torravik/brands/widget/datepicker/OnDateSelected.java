/*
 * Callback that receives the selected dates as a list of strings.
 */
package com.torravik.brands.widget.datepicker;

import java.util.List;

public interface OnDateSelected {
    public void selected(List<String> dates);
}
