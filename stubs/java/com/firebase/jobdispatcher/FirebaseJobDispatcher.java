// Small working replacement for firebase-jobdispatcher's FirebaseJobDispatcher: builds jobs and schedules them with
// Android's JobScheduler through the driver.
package com.firebase.jobdispatcher;

import android.app.job.JobScheduler;

public class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int SCHEDULE_RESULT_UNKNOWN_ERROR = 1;

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        return driver.schedule(job) == JobScheduler.RESULT_SUCCESS ? SCHEDULE_RESULT_SUCCESS : SCHEDULE_RESULT_UNKNOWN_ERROR;
    }
}
