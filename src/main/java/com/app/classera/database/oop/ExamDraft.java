/*
 * Records one draft entry as question id, submission id, text, fatherId and type, all as text
 * behind plain accessors.
 */
package com.app.classera.database.oop;

public class ExamDraft {
    /**
     * Package-private Strings with no checks; fatherId and submissionId refer to other records
     * only by value, and nothing here ensures those records exist.
     */
    String q_id, submissionId, text, fatherId, type;

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(String submissionId) {
        this.submissionId = submissionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
