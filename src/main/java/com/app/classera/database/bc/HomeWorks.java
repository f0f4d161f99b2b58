/*
 * Holds one homework record as plain strings, with a getter and setter per field and no
 * validation. Counts and percentages stay text, and unset fields read back as null. The read flag
 * can be set from text or from a boolean, stored as "1" or "0".
 */
package com.app.classera.database.bc;

/**
 * Fields are package-private, so classes in this package can assign them without going through the
 * setters.
 */
public class HomeWorks
{
    String title;
    String id;
    String prepId;
    String solved_students_count;
    String unread_comments;
    String total_students;
    /**
     * Stored as given and not recomputed from solved_students_count and total_students. Changing
     * either count leaves this value as it was.
     */
    String solved_percentage;

    String read;
    String totalSection;
    String vsCount;

    /**
     * Independent of totalSection; neither setter touches the other field.
     */
    String sections;
    String publish_date;

    public String getSections() {
        return sections;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public String getTotalSection()
    {
        return totalSection;
    }

    public void setTotalSection(String totalSection)
    {
        this.totalSection = totalSection;
    }

    public String getVsCount()
    {
        return vsCount;
    }

    public void setVsCount(String vsCount)
    {
        this.vsCount = vsCount;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    /**
     * Maps the boolean to the text form read by getRead(): true stores "1", false stores "0".
     */
    public void setRead(boolean read) {
        this.read = read ? "1" : "0";
    }

    public String getPrepId() {
        return prepId;
    }

    public void setPrepId(String prepId) {
        this.prepId = prepId;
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

    public String getTotal_students() {
        return total_students;
    }

    public void setTotal_students(String total_students) {
        this.total_students = total_students;
    }

    public String getSolved_students_count() {
        return solved_students_count;
    }

    public void setSolved_students_count(String solved_students_count) {
        this.solved_students_count = solved_students_count;
    }

    /**
     * Returns the raw text; a caller needing a number must parse it and handle null or non-numeric
     * values itself.
     */
    public String getSolved_percentage() {
        return solved_percentage;
    }

    public void setSolved_percentage(String solved_percentage) {
        this.solved_percentage = solved_percentage;
    }

    public String getUnread_comments() {
        return unread_comments;
    }

    public void setUnread_comments(String unread_comments) {
        this.unread_comments = unread_comments;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }
}
