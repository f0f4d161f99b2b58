/*
 * Plain holder for a name, image and type string trio. Its fields match ParticepentsData's, and
 * its setters store values without checks.
 */
package com.app.classera.classera_chat;

public class SeenNotSeenCase {
    String name, image, type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
