/*
 * Keeps six text fields for one Vcr record, each read and written through a single accessor with
 * no checks.
 */
package com.app.classera.database.oop;

public class Vcr {
    /**
     * countall sits beside the per-record fields but is just another string. Nothing here computes
     * it, and it starts as null.
     */
    String countall, id,title,startingtime,duration,coursetitle;

    public String getCountall() {
        return countall;
    }

    public void setCountall(String countall) {
        this.countall = countall;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * startingtime and duration are text, so any end-time calculation must parse both first.
     */
    public String getStartingtime() {
        return startingtime;
    }

    public void setStartingtime(String startingtime) {
        this.startingtime = startingtime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCoursetitle() {
        return coursetitle;
    }

    public void setCoursetitle(String coursetitle) {
        this.coursetitle = coursetitle;
    }
}
