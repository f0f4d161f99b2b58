/*
 * Holds one education record as eight strings. Each is stored by its setter and returned unchanged
 * by its getter, with no checks and null for unset fields.
 */
package com.app.classera.database.public_profile;

public class Education {
    /**
     * from_year and to_year are text, so no order between them is enforced. A caller computing a
     * span must parse both, for example "2010" and "2014" give 4.
     */
    String id, school, degree, field_of_study, country, city, from_year, to_year;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getField_of_study() {
        return field_of_study;
    }

    public void setField_of_study(String field_of_study) {
        this.field_of_study = field_of_study;
    }

    public String getCountry() {
        return country;
    }

    /**
     * country and city are independent strings; nothing ties one to the other.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFrom_year() {
        return from_year;
    }

    public void setFrom_year(String from_year) {
        this.from_year = from_year;
    }

    public String getTo_year() {
        return to_year;
    }

    public void setTo_year(String to_year) {
        this.to_year = to_year;
    }
}
