/*
 * Pairs an id with a text value, both Strings with plain accessors and no validation.
 */
package com.app.classera.database.oop;

public class ExamAndAssignmentSub {
    String id, text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
