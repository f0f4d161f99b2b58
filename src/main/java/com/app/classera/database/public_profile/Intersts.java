/*
 * Holds one interest as three strings, id, interest and description, each returned exactly as set.
 */
package com.app.classera.database.public_profile;

public class Intersts {
    /**
     * No field is required; any left unset reads back as null.
     */
    String id, interest, description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
