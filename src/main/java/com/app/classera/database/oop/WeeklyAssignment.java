/*
 * Holds one weekly assignment as four strings, each stored and returned unchanged by its
 * accessors.
 */
package com.app.classera.database.oop;

public class WeeklyAssignment {
    /**
     * assignment_id and c_id are kept as text, and no fixed set of status values is checked here.
     */
    String title, assignment_id, status, c_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAssignment_id() {
        return assignment_id;
    }

    public void setAssignment_id(String assignment_id) {
        this.assignment_id = assignment_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }
}
