/*
 * Holds one work experience record as six strings, set and read through plain accessors with no
 * parsing or checks.
 */
package com.app.classera.database.public_profile;

public class workExp {
    /**
     * start_date and end_date are text with no order enforced, so an end before a start, or a null
     * end, is stored as given.
     */
    String company_name, job_title, job_type, start_date, end_date, description;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public String getJob_type() {
        return job_type;
    }

    public void setJob_type(String job_type) {
        this.job_type = job_type;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getDescription() {
        return description;
    }

    /**
     * description is kept whole, with no length limit applied.
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
