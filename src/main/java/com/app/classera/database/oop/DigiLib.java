/*
 * Groups one DigiLib entry's data as text fields: identifiers, file and attachment details,
 * teacher, school, course and level names, counts, and several like and understand values. Each
 * accessor reads or writes a single field and nothing is derived. Callers can therefore fill the
 * object in any order and read back exactly what they stored. Unset fields are null.
 */
package com.app.classera.database.oop;

public class DigiLib {
    /**
     * All fields have package access and no constructor sets them, so code in this package can
     * read or write them directly without the setters.
     */
    String id,original_filename,attachment,content_type,attachment_type,teacher_full_name,school_name,course_title,  level_title, like_count, total_views, understand_count, created, image_url, att_url;
    /**
     * user_id and course_id are declared apart from the main list but behave the same way. Being
     * text, ids must be compared with equals rather than ==.
     */
    String user_id, course_id;
    /**
     * likes and understand are separate from like_count and understand_count, and also from
     * i_likes and i_understand. No setter updates a related field, so a caller that changes one
     * must set the others itself if they are meant to agree.
     */
    String likes,understand,i_likes,i_understand,comments,type;

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getI_likes() {
        return i_likes;
    }

    public void setI_likes(String i_likes) {
        this.i_likes = i_likes;
    }

    public String getI_understand() {
        return i_understand;
    }

    public void setI_understand(String i_understand) {
        this.i_understand = i_understand;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getUnderstand() {
        return understand;
    }

    public void setUnderstand(String understand) {
        this.understand = understand;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginal_filename() {
        return original_filename;
    }

    public void setOriginal_filename(String original_filename) {
        this.original_filename = original_filename;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getAttachment_type() {
        return attachment_type;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }

    public String getTeacher_full_name() {
        return teacher_full_name;
    }

    public void setTeacher_full_name(String teacher_full_name) {
        this.teacher_full_name = teacher_full_name;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getLevel_title() {
        return level_title;
    }

    public void setLevel_title(String level_title) {
        this.level_title = level_title;
    }

    /**
     * like_count, total_views and understand_count are stored as strings, so any increment or sum
     * needs parsing first. Integer.parseInt would throw on null or non-numeric text.
     */
    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getTotal_views() {
        return total_views;
    }

    public void setTotal_views(String total_views) {
        this.total_views = total_views;
    }

    public String getUnderstand_count() {
        return understand_count;
    }

    public void setUnderstand_count(String understand_count) {
        this.understand_count = understand_count;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * att_url and image_url are stored separately from attachment, and none of them is built from
     * another here.
     */
    public String getAtt_url() {
        return att_url;
    }

    public void setAtt_url(String att_url) {
        this.att_url = att_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
