/*
 * Wraps a single title string, null until setTitle stores one.
 */
package com.app.classera.database.oop;

public class WeeklyStandards {
    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
