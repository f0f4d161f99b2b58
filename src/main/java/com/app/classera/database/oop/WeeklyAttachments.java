/*
 * Pairs a title with a url string; neither is checked, and both read null until set.
 */
package com.app.classera.database.oop;

public class WeeklyAttachments {
    String title, url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
