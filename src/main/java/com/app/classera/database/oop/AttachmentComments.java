/*
 * Carries one comment entry as five text fields with paired accessors, and does no validation or
 * conversion.
 */
package com.app.classera.database.oop;

public class AttachmentComments {
    /**
     * commentsCount is kept as text, so arithmetic or comparison needs parsing first, and a value
     * never set reads as null.
     */
    String username, comment, created, imgUrl, commentsCount;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }
}
