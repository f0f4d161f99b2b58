/*
 * Carries four display strings for one user record, each null until its setter runs; the getters
 * return the stored value unchanged.
 */
package com.app.classera.database.oop;

public class Father {
    /**
     * The fields are package-private, so other classes in this package can bypass the accessors.
     */
    String username, user_img_url, school_name, score_img_color;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public void setUser_img_url(String user_img_url) {
        this.user_img_url = user_img_url;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getScore_img_color() {
        return score_img_color;
    }

    public void setScore_img_color(String score_img_color) {
        this.score_img_color = score_img_color;
    }
}
