/*
 * Holds one notification record, made of string fields and a list of child ids, that can only be
 * read after construction. The constructor is private, so callers fill a Builder through chained
 * setters that each return the builder. They then call build, which copies every field into a new
 * object, and fields never set stay null.
 */
package com.app.classera.pushnoti;

import java.util.ArrayList;

public class NotifcationObject {
    private String objId,created,title,body,from,seenStatus,uuid,type;
    private NotifcationObject() {
    }

    /**
     * The list is not copied, so later changes to the list passed to childs show through
     * getChildIds.
     */
    private ArrayList<String>childIds;

    public ArrayList<String> getChildIds() {
        return childIds;
    }

    public String getObjId() {
        return objId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getSeenStatus() {
        return seenStatus;
    }

    public String getCreated() {
        return created;
    }

    public String getUuid() {
        return uuid;
    }

    public String getType() {
        return type;
    }

    public static class Builder
    {
        private String objId,created,title,body,from,seenStatus,uuid,type;
        private ArrayList<String>childId;

        public Builder ObjId(String _objId) {
            this.objId = _objId;
            return this;
        }
        public Builder childs(ArrayList<String> childIds) {
            this.childId = childIds;
            return this;
        }
        public Builder Title(String _title) {
            this.title = _title;
            return this;
        }
        public Builder Body(String _body) {
            this.body = _body;
            return this;
        }
        public Builder From(String _from) {
            this.from = _from;
            return this;
        }
        public Builder SeenStatus(String _seenStatus) {
            this.seenStatus= _seenStatus;
            return this;
        }
        public Builder Created(String _created) {
            this.created = _created;
            return this;
        }
        public Builder Uuid(String _uuid) {
            this.uuid = _uuid;
            return this;
        }
        public Builder Type(String _type) {
            this.type = _type;
            return this;
        }
        /**
         * Can be called more than once; each call yields a separate object with the builder's
         * current values, all sharing the same child list.
         */
        public NotifcationObject build(){
            NotifcationObject noti=new NotifcationObject();
            noti.objId=objId;
            noti.title=title;
            noti.body=body;
            noti.from=from;
            noti.seenStatus=seenStatus;
            noti.created=created;
            noti.uuid=uuid;
            noti.type=type;
            noti.childIds = childId;
            return noti;
        }

    }

}
