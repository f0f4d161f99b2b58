/*
 * Holds one chat message built through its nested Builder: a fixed type code chosen when the
 * builder is made, plus optional text, date, sender, image, ids, message type and last-seen list.
 * The private constructor leaves Builder.build as the only way to create one, and the result has
 * getters but no setters.
 */
package com.app.classera.classera_chat;

import java.util.ArrayList;

public class Message {

    /**
     * Type codes 0 to 4 returned by getType; the Builder constructor takes one of these.
     */
    public static final int TYPE_ME = 0;
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_Attachment = 2;
    public static final int TYPE_JOIN = 3;
    public static final int TYPE_LEFT = 4;
    private String mDate;
    private String mMessage;
    private String fromImg;
    private String notSeenIds, messager, messageId;
    private int mType;
    private ArrayList<String> lastSeens;

    public String getNotSeenIds() {
        return notSeenIds;
    }

    public String getMessager() {
        return messager;
    }
private String messageType;
    public String getMessageType() {
        return messageType;
    }
    private Message() {
    }

    public int getType() {
        return mType;
    }

    public String getMessage() {
        return mMessage;
    }

    public String  getmDate() {
        return mDate;
    }

    public String getfromImg() {
        return fromImg;
    }
    public String  getMessageId() {
        return messageId;
    }
    public ArrayList<String> getLastSeenArray() {
        return lastSeens;
    }

    public static class Builder {
        /**
         * Set once when the builder is created; every other field is optional and stays null if
         * its setter is never called.
         */
        private final int mType;
        private String mDate;
        private String mMessage;
        private String notSeenIds, messager;
        private String fromImg, messageId, messageType;
        private ArrayList<String> lastSeens;

        public Builder(int type) {
            mType = type;
        }

        /**
         * Despite the parameter name, the value is stored as the message date.
         */
        public Builder mDate(String username) {
            mDate = username;
            return this;
        }

        public Builder notSeenIdsA(String notSeenId) {
            notSeenIds = notSeenId;
            return this;
        }

        public Builder Mmessager(String messagerx) {
            messager = messagerx;
            return this;
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder fromImg(String fromImgd) {
            fromImg = fromImgd;
            return this;
        }
        public Builder setLastSeens(ArrayList<String > lasts) {
            lastSeens = lasts;
            return this;
        }
        public Builder setMessageId(String _messageId){
            messageId = _messageId;
            return this;
        }
        public Builder setMessageType(String _messageType){
            messageType = _messageType;
            return this;
        }
        /**
         * Copies each builder field into a new Message; the last-seen list is passed by reference,
         * so later changes to that list show through getLastSeenArray.
         */
        public Message build() {
            Message message = new Message();
            message.mType = mType;
            message.mDate = mDate;
            message.mMessage = mMessage;
            message.fromImg = fromImg;
            message.messageId = messageId;
            message.lastSeens = lastSeens;
            message.messageType = messageType;
            message.messager = messager;
            message.notSeenIds = notSeenIds;
            return message;
        }
    }
}
