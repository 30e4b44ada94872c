/*
 * Empty marker interface with no members.
 */
package com.torravik.brands.widget.datepicker;

public interface IBO {
}
