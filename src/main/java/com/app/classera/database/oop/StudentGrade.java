/*
 * Wraps a single count string, null until setCount stores one.
 */
package com.app.classera.database.oop;

public class StudentGrade {
    String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
