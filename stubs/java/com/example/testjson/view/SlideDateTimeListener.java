/*
 * Stand-in for the outside SlideDateTimePicker library (com.example.testjson.view), which no
 * registry serves: a small replacement holding only what this app calls.
 */
package com.example.testjson.view;

import java.util.Date;

/** Told the date and time picked, or that the picker was cancelled. */
public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    /** The picker was closed without a choice. */
    public void onDateTimeCancel() {
    }
}
