/*
 * Holds one sub-question as five strings set and read through plain accessors, with no checks and
 * null for unset fields.
 */
package com.app.classera.database.oop;

public class SubQuestions {
    /**
     * studentAnswer and correctAnswer are stored separately and never compared here. result is
     * whatever string the caller sets, not computed from them.
     */
    String type, text, result, studentAnswer, correctAnswer;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
}
