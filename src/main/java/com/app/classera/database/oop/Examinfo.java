/*
 * Gathers the details of one exam, such as teacher name, duration, dates, maximum mark, submission
 * counts and password, into eleven text fields with plain getters and setters. Values pass through
 * unchanged, so limits such as max_submissions are not enforced here.
 */
package com.app.classera.database.oop;

public class Examinfo {
    /**
     * All fields are package-private Strings that start null; dueData is the name used here, with
     * getDueData and setDueData to match.
     */
    String teacherName, duration, comments, title, publishDate, dueData, maxMark, submissions, password, max_submissions, student_submissions;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getDueData() {
        return dueData;
    }

    public void setDueData(String dueData) {
        this.dueData = dueData;
    }

    public String getMaxMark() {
        return maxMark;
    }

    public void setMaxMark(String maxMark) {
        this.maxMark = maxMark;
    }

    public String getSubmissions() {
        return submissions;
    }

    public void setSubmissions(String submissions) {
        this.submissions = submissions;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Kept as text like every other field; any comparison with entered input is done by callers.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getMax_submissions() {
        return max_submissions;
    }

    /**
     * max_submissions and student_submissions are both text, so a numeric comparison must parse
     * each first; comparing the Strings directly orders them lexically, putting "10" before "9".
     */
    public void setMax_submissions(String max_submissions) {
        this.max_submissions = max_submissions;
    }

    public String getStudent_submissions() {
        return student_submissions;
    }

    public void setStudent_submissions(String student_submissions) {
        this.student_submissions = student_submissions;
    }
}
