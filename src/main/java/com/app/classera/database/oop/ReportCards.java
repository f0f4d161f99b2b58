/*
 * Holds one report card list entry as five strings, each returned by its getter exactly as its
 * setter stored it.
 */
package com.app.classera.database.oop;

public class ReportCards {
    String id, title, creadted, type, countnew;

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

    public String getCreadted() {
        return creadted;
    }

    public void setCreadted(String creadted) {
        this.creadted = creadted;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCountnew() {
        return countnew;
    }

    /**
     * countnew is text, so a caller that wants a number must parse it, and it comes back null if
     * it was never set.
     */
    public void setCountnew(String countnew) {
        this.countnew = countnew;
    }
}
