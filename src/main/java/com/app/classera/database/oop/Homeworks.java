/*
 * Holds one homework row as nine strings set and read through simple accessors. Nothing is parsed,
 * validated or defaulted, so unset fields read back as null.
 */
package com.app.classera.database.oop;

public class Homeworks {
    /**
     * These are the same fields as HomeworksSearch plus countNew. Code moving data from
     * HomeworksSearch into Homeworks has no countNew to copy, so it must set that field itself.
     */
    String id, title, dueTime, courseId, courseTitle, publishData, status, mainCid, countNew;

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

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getPublishData() {
        return publishData;
    }

    /**
     * The stored publishData text is returned unchanged by getPublishData; no date format is
     * imposed or checked.
     */
    public void setPublishData(String publishData) {
        this.publishData = publishData;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMainCid() {
        return mainCid;
    }

    public void setMainCid(String mainCid) {
        this.mainCid = mainCid;
    }

    public String getCountNew() {
        return countNew;
    }

    public void setCountNew(String countNew) {
        this.countNew = countNew;
    }
}
