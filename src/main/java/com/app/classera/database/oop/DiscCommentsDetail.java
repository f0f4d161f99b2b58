/*
 * Carries one comment's name, body, creation time, image URL and comments count as text. It
 * mirrors AttachmentComments field for field, except that the comment text is named body and the
 * user name is named name.
 */
package com.app.classera.database.oop;

public class DiscCommentsDetail {
    /**
     * Package-private Strings, null until set; commentsCount needs parsing before arithmetic.
     */
    String name, body, created, imgUrl, commentsCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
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
