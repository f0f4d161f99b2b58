/*
 * Holds the settings and timing values of one exam as text fields, each with one getter and
 * setter, plus a separate submissionId. Nothing here parses, compares or derives a value, so all
 * date, time and mark handling happens in whatever code fills or reads the object. Fields that are
 * never set stay null.
 */
package com.app.classera.database.oop;

public class ExamSetting {
    /**
     * Package-access fields can be set directly by code in this package, which skips the setters.
     */
    String title,comments,created,publishingDateTime,dueDatetime,maxMark,showHints,showResponse,submitAttachments,questionTime,startedExam,timeLeft,statringTime,timeOut;
   /**
    * submissionId is independent of the other fields and keeps its value when they change.
    */
   String submissionId;

    public String getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(String submissionId) {
        this.submissionId = submissionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getPublishingDateTime() {
        return publishingDateTime;
    }

    public void setPublishingDateTime(String publishingDateTime) {
        this.publishingDateTime = publishingDateTime;
    }

    public String getDueDatetime() {
        return dueDatetime;
    }

    public void setDueDatetime(String dueDatetime) {
        this.dueDatetime = dueDatetime;
    }

    /**
     * maxMark is text, so comparing marks needs parsing first. Integer.parseInt would throw on
     * null or non-numeric text.
     */
    public String getMaxMark() {
        return maxMark;
    }

    public void setMaxMark(String maxMark) {
        this.maxMark = maxMark;
    }

    public String getShowHints() {
        return showHints;
    }

    public void setShowHints(String showHints) {
        this.showHints = showHints;
    }

    public String getShowResponse() {
        return showResponse;
    }

    public void setShowResponse(String showResponse) {
        this.showResponse = showResponse;
    }

    public String getSubmitAttachments() {
        return submitAttachments;
    }

    public void setSubmitAttachments(String submitAttachments) {
        this.submitAttachments = submitAttachments;
    }

    public String getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    public String getStartedExam() {
        return startedExam;
    }

    public void setStartedExam(String startedExam) {
        this.startedExam = startedExam;
    }

    /**
     * timeLeft, statringTime and timeOut are stored exactly as given. No method here counts time
     * down or checks timeOut against timeLeft, so keeping them current is up to the caller.
     */
    public String getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }

    public String getStatringTime() {
        return statringTime;
    }

    public void setStatringTime(String statringTime) {
        this.statringTime = statringTime;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }
}
