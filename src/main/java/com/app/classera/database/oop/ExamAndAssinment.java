/*
 * Combines exam or assignment header data (title, publish date, due time, total mark) with
 * per-question data (id, type, text, correct answer, attachment id, student answer, result,
 * choices) in one object of twelve text fields. Each getter and setter passes the reference
 * through, so the object holds whatever the caller set and compares nothing itself.
 */
package com.app.classera.database.oop;

public class ExamAndAssinment {
    /**
     * All fields are package-private Strings, null until set; totalMark and result stay text, so
     * scoring code has to parse them.
     */
    String title, publishDate, dueTime, totalMark, id, type, text, correctAnswer, attachmnetId, studentAnswer, result, allChoices;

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

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public String getTotalMark() {
        return totalMark;
    }

    public void setTotalMark(String totalMark) {
        this.totalMark = totalMark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getAttachmnetId() {
        return attachmnetId;
    }

    public void setAttachmnetId(String attachmnetId) {
        this.attachmnetId = attachmnetId;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    /**
     * Stores the answer without comparing it to correctAnswer; any marking is done by code that
     * reads both.
     */
    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAllChoices() {
        return allChoices;
    }

    /**
     * allChoices is one String, so the code that fills and reads it decides how choices are
     * separated.
     */
    public void setAllChoices(String allChoices) {
        this.allChoices = allChoices;
    }
}
