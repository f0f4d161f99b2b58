/*
 * Holds one attachment record as plain strings, with a getter and setter per field and no
 * validation or conversion. Counts, percentages and dates stay text exactly as set, and unset
 * fields stay null. The read flag can be given as text or as a boolean, which is stored as "1" or
 * "0".
 */
package com.app.classera.database.bc;

/**
 * Fields are package-private, so other classes in this package can read or write them directly
 * without the setters.
 */
public class Attachment
{
    String read_percentage;
    String title;
    String id;
    String prepId;
    String type;
    String read;
    String vsCount;
    String totalSection;
    String mainType;
    /**
     * sections and totalSection are independent strings; setting one does not change the other.
     */
    String sections;
    String total_count;
    String read_count;
    /**
     * Stored exactly as given; no date format is parsed or checked here.
     */
    String publish_date;

    public String getSections()
    {
        return sections;
    }

    public void setSections(String sections)
    {
        this.sections = sections;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getTotalSection() {
        return totalSection;
    }

    public void setTotalSection(String totalSection) {
        this.totalSection = totalSection;
    }

    public String getVsCount() {
        return vsCount;
    }

    public void setVsCount(String vsCount) {
        this.vsCount = vsCount;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    /**
     * Encodes the boolean as text so getRead() returns the same form either way: true gives "1"
     * and false gives "0".
     */
    public void setRead(boolean read) {
        this.read = read ? "1" : "0";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrepId() {
        return prepId;
    }

    public void setPrepId(String prepId) {
        this.prepId = prepId;
    }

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

    /**
     * read_percentage is stored as given and is not computed from read_count and total_count.
     * Updating the counts leaves it unchanged.
     */
    public String getRead_percentage() {
        return read_percentage;
    }

    public void setRead_percentage(String read_percentage) {
        this.read_percentage = read_percentage;
    }

    public String getRead_count() {
        return read_count;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }
}
