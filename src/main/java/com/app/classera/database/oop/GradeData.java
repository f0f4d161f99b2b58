/*
 * Holds one grade entry as five strings that are stored and returned as given, with no check on
 * format or null.
 */
package com.app.classera.database.oop;

public class GradeData {
    /**
     * point and grade stay text here, so any arithmetic or comparison needs the caller to parse
     * them first.
     */
    String id, category, point, grade, comment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
