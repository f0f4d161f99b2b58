/*
 * Represents one child entry as ten text fields covering name, image, school, level, score and
 * several ids, each exposed through a getter and setter. Values pass through unchanged, so the
 * class imposes no format on them.
 */
package com.app.classera.database.oop;

public class Childs {
    /**
     * Ids such as semId, statusId and schoolId are Strings, so matching them needs equals rather
     * than ==, and each starts as null.
     */
    String id, name, childImage, schoolName, level, score, scoreColor, semId, statusId, schoolId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChildImage() {
        return childImage;
    }

    public void setChildImage(String childImage) {
        this.childImage = childImage;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getScore() {
        return score;
    }

    /**
     * score is stored as text; any numeric use needs parsing, which throws NumberFormatException
     * on a non-numeric value.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreColor() {
        return scoreColor;
    }

    public void setScoreColor(String scoreColor) {
        this.scoreColor = scoreColor;
    }

    public String getSemId() {
        return semId;
    }

    public void setSemId(String semId) {
        this.semId = semId;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
