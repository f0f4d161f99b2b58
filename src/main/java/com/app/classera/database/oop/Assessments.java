/*
 * Holds one assessment record as five plain text fields, each with a getter and setter; nothing is
 * parsed or checked, so callers convert values such as newCount themselves.
 */
package com.app.classera.database.oop;

public class Assessments {
    /**
     * Package-private, so classes in this package can bypass the accessors; each field reads null
     * until its setter runs.
     */
    String id, title, created, state, newCount;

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

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNewCount() {
        return newCount;
    }

    public void setNewCount(String newCount) {
        this.newCount = newCount;
    }
}
