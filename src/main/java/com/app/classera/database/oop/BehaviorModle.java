/*
 * Carries one behavior record as fourteen text fields, each with its own getter and setter. It
 * implements Serializable, so a whole record can be written out and read back by Java
 * serialization. No method reads more than one field, so there is no shared state and no required
 * call order. A field left unset stays null.
 */
package com.app.classera.database.oop;

import java.io.Serializable;

/**
 * Serialization works because every field is a String. Adding a field whose type is not
 * Serializable would make serializing an instance throw NotSerializableException.
 */
public class BehaviorModle implements Serializable {

    String behavior_group_title;

    /**
     * show_to_student and show_to_guardian are kept as text rather than boolean, so any check on
     * them has to be a string comparison, using equals rather than ==.
     */
    String show_to_student;

    String show_to_guardian;

    String date;

    String details;

    String behavior_title;

    String behavior_group_type;

    String action_title;

    /**
     * action_point is text, so arithmetic on it needs parsing first. Integer.parseInt would throw
     * on a null or non-numeric value.
     */
    String action_point;

    String teacher_first_name;

    String teacher_family_name;

    /**
     * course_title and course_title_ara are independent fields, and setting one never changes the
     * other.
     */
    String course_title;

    String course_title_ara;

    String attachment_url;

    public String getBehavior_group_title() {
        return behavior_group_title;
    }

    public void setBehavior_group_title(String behavior_group_title) {
        this.behavior_group_title = behavior_group_title;
    }

    public String getShow_to_student() {
        return show_to_student;
    }

    public void setShow_to_student(String show_to_student) {
        this.show_to_student = show_to_student;
    }

    public String getShow_to_guardian() {
        return show_to_guardian;
    }

    public void setShow_to_guardian(String show_to_guardian) {
        this.show_to_guardian = show_to_guardian;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getBehavior_title() {
        return behavior_title;
    }

    public void setBehavior_title(String behavior_title) {
        this.behavior_title = behavior_title;
    }

    public String getBehavior_group_type() {
        return behavior_group_type;
    }

    public void setBehavior_group_type(String behavior_group_type) {
        this.behavior_group_type = behavior_group_type;
    }

    public String getAction_title() {
        return action_title;
    }

    public void setAction_title(String action_title) {
        this.action_title = action_title;
    }

    public String getAction_point() {
        return action_point;
    }

    public void setAction_point(String action_point) {
        this.action_point = action_point;
    }

    public String getTeacher_first_name() {
        return teacher_first_name;
    }

    public void setTeacher_first_name(String teacher_first_name) {
        this.teacher_first_name = teacher_first_name;
    }

    public String getTeacher_family_name() {
        return teacher_family_name;
    }

    public void setTeacher_family_name(String teacher_family_name) {
        this.teacher_family_name = teacher_family_name;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getCourse_title_ara() {
        return course_title_ara;
    }

    public void setCourse_title_ara(String course_title_ara) {
        this.course_title_ara = course_title_ara;
    }

    public String getAttachment_url() {
        return attachment_url;
    }

    public void setAttachment_url(String attachment_url) {
        this.attachment_url = attachment_url;
    }
}
