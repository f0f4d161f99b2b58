/*
 * Describes one course material item, with its course title, teacher, likes, attachment link and
 * type, all as text behind plain accessors. It has the same fields as CourseMaterialSearch plus
 * countnew, but the two share no supertype, so neither can be passed where the other is expected.
 */
package com.app.classera.database.oop;

public class CourseMaterial {
    /**
     * All nine fields are package-private Strings that stay null until their setters run.
     */
    String id, title, coursetitle, created, likes, teacher, attachUrl, attachType, countnew;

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

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public String getCountnew() {
        return countnew;
    }

    /**
     * countnew is text like the rest, so callers parse it before counting with it.
     */
    public void setCountnew(String countnew) {
        this.countnew = countnew;
    }
}
