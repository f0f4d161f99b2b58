/*
 * Stores one item's id, title, creation time, owner and count as text, exposed through plain
 * accessors with no checking.
 */
package com.app.classera.database.oop;

public class Disc {
    /**
     * count is held as a String, so numeric use needs parsing; each field starts null.
     */
    String id, title, created, owner, count;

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

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
