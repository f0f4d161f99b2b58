/*
 * Holds fifteen text fields for one Videos record, each with a getter and setter that store or
 * return it unchanged. There is no constructor, validation or derived value. A caller fills the
 * object field by field and reads back exactly what it set, and unset fields are null.
 */
package com.app.classera.database.oop;

public class Videos {
    /**
     * Package access lets code in this package write these fields directly. VideosSearch declares
     * the same fields but shares no supertype, so a change made here is not reflected there.
     */
    String likes,state,created,type,attachtype,by,course,attachUrl,truncateddes,courseid,countnew,countall,id,title,coursetitle;

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public String getAttachtype() {
        return attachtype;
    }

    public void setAttachtype(String attachtype) {
        this.attachtype = attachtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getTruncateddes() {
        return truncateddes;
    }

    public void setTruncateddes(String truncateddes) {
        this.truncateddes = truncateddes;
    }

    /**
     * courseid, course and coursetitle are independent fields, and setting one never updates the
     * others.
     */
    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    /**
     * countnew and countall are strings, so comparing or summing them needs parsing.
     * Integer.parseInt would throw on null or non-numeric text.
     */
    public String getCountnew() {
        return countnew;
    }

    public void setCountnew(String countnew) {
        this.countnew = countnew;
    }

    public String getCountall() {
        return countall;
    }

    public void setCountall(String countall) {
        this.countall = countall;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoursetitle() {
        return coursetitle;
    }

    public void setCoursetitle(String coursetitle) {
        this.coursetitle = coursetitle;
    }
}
