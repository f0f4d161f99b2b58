// Small working replacement for firebase-jobdispatcher's Job: the service and tag of a job to schedule.
package com.firebase.jobdispatcher;

public final class Job {

    private final Class<? extends JobService> service;
    private final String tag;

    private Job(Builder builder) {
        this.service = builder.service;
        this.tag = builder.tag;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Unlike the library, which throws on an invalid job, this build checks nothing.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
