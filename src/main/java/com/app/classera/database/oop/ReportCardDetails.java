/*
 * Holds one detail row of a report card as eleven strings, set and read through plain accessors.
 * Nothing is parsed or checked, and any field not set stays null.
 */
package com.app.classera.database.oop;

public class ReportCardDetails {
    /**
     * The absence counts, date and points are all text, so summing them needs parsing by the
     * caller. For example, "2" and "3" must be parsed to 2 and 3 before adding them gives 5.
     */
    String id, course, nexcusedAbsences, excusedAbsences, date, behavior, action, details, actionDetails, points, attachment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getNexcusedAbsences() {
        return nexcusedAbsences;
    }

    /**
     * nexcusedAbsences and excusedAbsences are separate fields with their own accessors; setting
     * one never changes the other.
     */
    public void setNexcusedAbsences(String nexcusedAbsences) {
        this.nexcusedAbsences = nexcusedAbsences;
    }

    public String getExcusedAbsences() {
        return excusedAbsences;
    }

    public void setExcusedAbsences(String excusedAbsences) {
        this.excusedAbsences = excusedAbsences;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getActionDetails() {
        return actionDetails;
    }

    public void setActionDetails(String actionDetails) {
        this.actionDetails = actionDetails;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getAttachment() {
        return attachment;
    }

    /**
     * attachment is stored as given, with no check that it is present or well formed.
     */
    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
