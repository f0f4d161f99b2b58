/*
 * Holds seven text fields for one Weekly row, with plain getters and setters. Nothing is computed
 * or checked, so unset fields read as null.
 */
package com.app.classera.database.oop;

public class Weekly {
/**
 * day and day_ind are set separately, so nothing keeps them in agreement. course_id and
 * preparation_id are text, so comparing them needs equals rather than ==.
 */
String course_title,course_id,preparation_id,lesson_title,comment,day,day_ind;

    public String getDay_ind() {
        return day_ind;
    }

    public void setDay_ind(String day_ind) {
        this.day_ind = day_ind;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPreparation_id() {
        return preparation_id;
    }

    public void setPreparation_id(String preparation_id) {
        this.preparation_id = preparation_id;
    }

    public String getLesson_title() {
        return lesson_title;
    }

    public void setLesson_title(String lesson_title) {
        this.lesson_title = lesson_title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }
}
