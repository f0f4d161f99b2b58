/*
 * Holds one comment as four strings, name, comment, avatar and date, each returned exactly as set.
 */
package com.app.classera.database.proftoflio;

public class EPortComments {
    String name, comment, avatar, date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDate() {
        return date;
    }

    /**
     * date is stored as plain text, so ordering comments by it needs parsing by the caller.
     */
    public void setDate(String date) {
        this.date = date;
    }
}
