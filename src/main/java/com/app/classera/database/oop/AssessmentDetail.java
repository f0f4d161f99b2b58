/*
 * Holds seven independent text values for one AssessmentDetail row, each set and read through its
 * own accessor, with no validation or derived value.
 */
package com.app.classera.database.oop;

public class AssessmentDetail {
/**
 * These fields have package access, so code in this package can bypass the setters. Each starts as
 * null, since no constructor assigns it.
 */
String item,indicator,levelno,comment,fullmark,studentMark, percentage;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getIndicator() {
        return indicator;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    public String getLevelno() {
        return levelno;
    }

    public void setLevelno(String levelno) {
        this.levelno = levelno;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFullmark() {
        return fullmark;
    }

    public void setFullmark(String fullmark) {
        this.fullmark = fullmark;
    }

    public String getStudentMark() {
        return studentMark;
    }

    public void setStudentMark(String studentMark) {
        this.studentMark = studentMark;
    }

    public String getPercentage() {
        return percentage;
    }

    /**
     * percentage is stored exactly as given and is never computed from studentMark and fullmark,
     * so nothing here keeps the three values consistent.
     */
    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
