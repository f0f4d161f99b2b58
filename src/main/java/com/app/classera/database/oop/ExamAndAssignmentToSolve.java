/*
 * Holds one question to solve, with its id, text, type, options, hint, correct-answer response and
 * time left, all as text behind plain accessors.
 */
package com.app.classera.database.oop;

public class ExamAndAssignmentToSolve {
    /**
     * The underscored field names are used as they stand and match accessor names such as getQ_id.
     */
    String q_id, text, type, options, question_hint, correct_answer_response, question_time_left;

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOptions() {
        return options;
    }

    /**
     * options is a single String, so splitting it into separate choices happens in the caller.
     */
    public void setOptions(String options) {
        this.options = options;
    }

    public String getQuestion_hint() {
        return question_hint;
    }

    public void setQuestion_hint(String question_hint) {
        this.question_hint = question_hint;
    }

    public String getCorrect_answer_response() {
        return correct_answer_response;
    }

    public void setCorrect_answer_response(String correct_answer_response) {
        this.correct_answer_response = correct_answer_response;
    }

    public String getQuestion_time_left() {
        return question_time_left;
    }

    /**
     * The time left is text, so a countdown must parse it first, and an unset value is null.
     */
    public void setQuestion_time_left(String question_time_left) {
        this.question_time_left = question_time_left;
    }
}
