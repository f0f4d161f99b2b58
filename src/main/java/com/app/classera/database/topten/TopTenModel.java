/*
 * Holds one ranking entry as four strings: name, image, school and score.
 */
package com.app.classera.database.topten;

public class TopTenModel {
    /**
     * score is text, so sorting entries by it as strings puts "9" after "10"; parse it for numeric
     * order.
     */
    String name, image, school, score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
