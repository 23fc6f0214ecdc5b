/*
 * Callback returning a selected range as two strings, start and end.
 */
package com.alvitra.collection.intef;

public interface ITimeListener {
    void onTimeSelect(String start, String end);
}
