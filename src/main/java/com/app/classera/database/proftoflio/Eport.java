/*
 * Holds one entry as five strings, set and read through plain accessors, with null for any field
 * never set.
 */
package com.app.classera.database.proftoflio;

public class Eport {
    String id, title, brief, image_url, total_views;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTotal_views() {
        return total_views;
    }

    /**
     * total_views is text, not a number, so incrementing it or sorting by views needs the caller
     * to parse it first, for example "12" to 12.
     */
    public void setTotal_views(String total_views) {
        this.total_views = total_views;
    }
}
