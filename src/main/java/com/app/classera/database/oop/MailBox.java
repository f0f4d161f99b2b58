/*
 * Holds one mail message as ten strings. Each setter overwrites its field and each getter returns
 * it as stored, with null for anything never set.
 */
package com.app.classera.database.oop;

public class MailBox {
    /**
     * priority, read and countnew are strings rather than numbers or booleans, so callers compare
     * or parse the text themselves.
     */
    String messageid, fullname, title, body, created, priority, read, senderphtoto, type, countnew;

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getRead() {
        return read;
    }

    /**
     * setRead takes any string; nothing here ties it to a particular read or unread value.
     */
    public void setRead(String read) {
        this.read = read;
    }

    public String getSenderphtoto() {
        return senderphtoto;
    }

    public void setSenderphtoto(String senderphtoto) {
        this.senderphtoto = senderphtoto;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * countnew is the only field that MailBoxSearch lacks.
     */
    public String getCountnew() {
        return countnew;
    }

    public void setCountnew(String countnew) {
        this.countnew = countnew;
    }
}
