/*
 * Pairs a chat user id with that user's thread id for ChatUsersAdapter's row-tap lookup.
 */
package com.app.classera.classera_chat;

public class NwObj {
    String id, threadId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }
}
