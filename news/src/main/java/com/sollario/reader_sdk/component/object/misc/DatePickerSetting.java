package com.sollario.reader_sdk.component.object.misc;

/**
 * The date last picked in a publication's edition picker.
 */
public class DatePickerSetting {
    public int year;
    public int month;
    public int day;
}
