/*
 * Keeps the title, creation time, name, image URL and body of one item as text, each behind a
 * getter and setter that pass the reference through unchanged.
 */
package com.app.classera.database.oop;

public class DisDetails {
    /**
     * Package-private, so same-package code can set these directly; created is a String, not a
     * date type.
     */
    String title, created, name, imageUrl, body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
