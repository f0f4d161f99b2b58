/*
 * Holds one transcript line as three strings, each null until set and then returned exactly as
 * set.
 */
package com.app.classera.database.oop;

public class Transcript {
    /**
     * grade and point stay text; parse them before doing math.
     */
    String title, grade, point;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
