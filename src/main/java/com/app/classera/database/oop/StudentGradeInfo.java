/*
 * Holds one grade line as three strings, gradeId, categoryTitle and grade, each stored and
 * returned unchanged.
 */
package com.app.classera.database.oop;

public class StudentGradeInfo {
    String gradeId, categoryTitle, grade;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getGrade() {
        return grade;
    }

    /**
     * grade is kept as text, so callers parse it before any arithmetic.
     */
    public void setGrade(String grade) {
        this.grade = grade;
    }
}
