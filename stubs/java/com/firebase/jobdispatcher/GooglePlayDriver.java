// Small working replacement for firebase-jobdispatcher's GooglePlayDriver: hands jobs to Android's JobScheduler
// (not to Google Play services).
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public class GooglePlayDriver {

    static final String EXTRA_TAG = "com.firebase.jobdispatcher.tag";

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Schedules the job to run as soon as possible; returns JobScheduler's result. */
    int schedule(Job job) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(EXTRA_TAG, job.getTag());
        JobInfo info = new JobInfo.Builder(String.valueOf(job.getTag()).hashCode(), new ComponentName(context, job.getService()))
                .setOverrideDeadline(0)
                .setExtras(extras)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return scheduler.schedule(info);
    }
}
