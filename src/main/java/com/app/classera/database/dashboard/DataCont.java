/*
 * Holds a set of dashboard counters as plain strings, each with its own getter and setter. Most
 * subjects appear twice, once under a number_of_ name and once under a total_ name, but nothing
 * here links, compares or computes one from the other. Values are stored exactly as given, so
 * non-numeric text is kept and unset fields read back as null.
 */
package com.app.classera.database.dashboard;

/**
 * Fields are package-private, so classes in this package can set them directly, skipping the
 * setters.
 */
public class DataCont
{
    /**
     * Stored as text. A caller wanting a count must parse it, and parsing null or empty text would
     * throw.
     */
    String number_of_messages;

    String total_messages;
    String number_of_questions;
    String total_questions;
    String number_of_answers;
    /**
     * Set and read on its own; setting number_of_answers does not affect it, and this class does
     * not check that one is within the other.
     */
    String total_question_answers;
    String number_of_files;
    String total_attachments ;
    String number_of_assignments;
    String total_assignments ;
    String number_of_submissions ;
    String total_submissions ;
    /**
     * As with the other counters, no arithmetic happens here. For example, "5" and "20" are held
     * as two strings, and any ratio such as 25 percent is left to the caller.
     */
    String number_of_vcrs ;
    String total_vcrs ;

    String number_of_preparations ;

    /**
     * The last counter; like the rest it has no default and is null until its setter runs.
     */
    String total_preparations ;

    public String getNumber_of_messages() {
        return number_of_messages;
    }

    public void setNumber_of_messages(String number_of_messages) {
        this.number_of_messages = number_of_messages;
    }

    public String getTotal_messages() {
        return total_messages;
    }

    public void setTotal_messages(String total_messages) {
        this.total_messages = total_messages;
    }

    public String getNumber_of_questions() {
        return number_of_questions;
    }

    public void setNumber_of_questions(String number_of_questions) {
        this.number_of_questions = number_of_questions;
    }

    public String getTotal_questions() {
        return total_questions;
    }

    public void setTotal_questions(String total_questions) {
        this.total_questions = total_questions;
    }

    public String getNumber_of_answers() {
        return number_of_answers;
    }

    public void setNumber_of_answers(String number_of_answers) {
        this.number_of_answers = number_of_answers;
    }

    public String getTotal_question_answers() {
        return total_question_answers;
    }

    public void setTotal_question_answers(String total_question_answers) {
        this.total_question_answers = total_question_answers;
    }

    public String getNumber_of_files() {
        return number_of_files;
    }

    public void setNumber_of_files(String number_of_files) {
        this.number_of_files = number_of_files;
    }

    public String getTotal_attachments() {
        return total_attachments;
    }

    public void setTotal_attachments(String total_attachments) {
        this.total_attachments = total_attachments;
    }

    public String getNumber_of_assignments() {
        return number_of_assignments;
    }

    public void setNumber_of_assignments(String number_of_assignments) {
        this.number_of_assignments = number_of_assignments;
    }

    public String getTotal_assignments() {
        return total_assignments;
    }

    public void setTotal_assignments(String total_assignments) {
        this.total_assignments = total_assignments;
    }

    public String getNumber_of_submissions() {
        return number_of_submissions;
    }

    public void setNumber_of_submissions(String number_of_submissions) {
        this.number_of_submissions = number_of_submissions;
    }

    public String getTotal_submissions() {
        return total_submissions;
    }

    public void setTotal_submissions(String total_submissions) {
        this.total_submissions = total_submissions;
    }

    public String getNumber_of_vcrs() {
        return number_of_vcrs;
    }

    public void setNumber_of_vcrs(String number_of_vcrs) {
        this.number_of_vcrs = number_of_vcrs;
    }

    public String getTotal_vcrs() {
        return total_vcrs;
    }

    public void setTotal_vcrs(String total_vcrs) {
        this.total_vcrs = total_vcrs;
    }

    /**
     * Returns the stored string unchanged.
     */
    public String getNumber_of_preparations() {
        return number_of_preparations;
    }

    public void setNumber_of_preparations(String number_of_preparations) {
        this.number_of_preparations = number_of_preparations;
    }

    public String getTotal_preparations() {
        return total_preparations;
    }

    public void setTotal_preparations(String total_preparations) {
        this.total_preparations = total_preparations;
    }
}
