/*
 * Holds two template strings and a type through getters and setters; the fields are
 * package-private, so code in the same package can also set them directly.
 */
package com.app.classera.pushnoti;

public class NotificationTemplate {

    String templateAra;
    String templateEng;
    String type;

    public String getTemplateAra() {
        return templateAra;
    }

    public void setTemplateAra(String templateAra) {
        this.templateAra = templateAra;
    }

    public String getTemplateEng() {
        return templateEng;
    }

    public void setTemplateEng(String templateEng) {
        this.templateEng = templateEng;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
