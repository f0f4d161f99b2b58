/*
 * Declares the same fifteen text fields as Videos, in the same order, each with a getter and
 * setter that only store and return it. Because the two classes are unrelated types, an instance
 * of one cannot be passed where the other is expected. Copying between them means calling each
 * pair of accessors in turn.
 */
package com.app.classera.database.oop;

public class VideosSearch {
    /**
     * Fields have package access and start as null, since no constructor assigns them.
     */
    String likes,state,created,type,attachtype,by,course,attachUrl,truncateddes,courseid,countnew,countall,id,title,coursetitle;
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

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    /**
     * countnew and countall hold text, so numeric use needs parsing first and fails on null or
     * non-numeric values.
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

    /**
     * attachUrl, like every field here, is returned exactly as set, with no check that it is
     * present or well formed.
     */
    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }
}
