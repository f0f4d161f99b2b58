/*
 * Bundles the details of one attachment, along with user, course and the likeCount, isLike and
 * isUnderstand values, into twelve text fields. Each getter and setter returns or stores the
 * reference unchanged. The class neither parses nor validates, so the code that fills and reads it
 * must interpret the values.
 */
package com.app.classera.database.oop;

public class AttachmentData {
    /**
     * Every field, including likeCount, isLike and isUnderstand, is a String, so flags and counts
     * arrive as text and must be converted before they drive logic; unset fields are null.
     */
    String type, title, userName, userImage, userId, url, course, likeCount, isLike, isUnderstand, creationDate, filename;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getIsLike() {
        return isLike;
    }

    /**
     * Stores the text as given; no check limits it to a boolean-like value.
     */
    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsUnderstand() {
        return isUnderstand;
    }

    /**
     * Like isLike, this accepts any text, including null.
     */
    public void setIsUnderstand(String isUnderstand) {
        this.isUnderstand = isUnderstand;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
