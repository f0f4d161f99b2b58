/*
 * Stores one exam result as five text values with plain accessors, and computes nothing from them.
 */
package com.app.classera.database.oop;

public class ScoreExam {
    /**
     * maxMark and submissionMarkm are both text, so a score ratio needs both parsed first.
     * show_answers and retake are also strings, not booleans.
     */
    String title,maxMark,submissionMarkm,show_answers,retake;

    public String getRetake() {
        return retake;
    }

    public void setRetake(String retake) {
        this.retake = retake;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMaxMark() {
        return maxMark;
    }

    public void setMaxMark(String maxMark) {
        this.maxMark = maxMark;
    }

    public String getSubmissionMarkm() {
        return submissionMarkm;
    }

    public void setSubmissionMarkm(String submissionMarkm) {
        this.submissionMarkm = submissionMarkm;
    }

    public String getShow_answers() {
        return show_answers;
    }

    public void setShow_answers(String show_answers) {
        this.show_answers = show_answers;
    }
}
