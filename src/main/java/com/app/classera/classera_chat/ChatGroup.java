/*
 * Holds a chat group's creator id, thread id and name as strings, each with a getter and setter.
 * No checks are made, and every field starts as null.
 */
package com.app.classera.classera_chat;

public class ChatGroup {
    String creatorId;
    String thread_id;
    String groupName;


    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
