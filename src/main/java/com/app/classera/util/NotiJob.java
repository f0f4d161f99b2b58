package com.app.classera.util;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.app.classera.bus_tracking.LocationService;

/**
 * LocationService's work from API 26 (MainActivity schedules it as job 11 for role 6): posts the
 * device's newest location to the tracking server, then schedules itself again a minute later so
 * the reports continue.
 */
public class NotiJob extends JobService {

    private static final int JOB_ID = 11;
    private static final long NEXT_RUN_MS = 60 * 1000;

    @Override
    public boolean onStartJob(final JobParameters params) {
        Location location = LocationService.lastKnownLocation(this);
        if (location == null) {
            // Rescheduling this id while the job runs would stop it, so it waits until the job
            // has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    scheduleNext();
                }
            });
            return false;
        }
        LocationService.sendLocation(this, location, new Runnable() {
            @Override
            public void run() {
                jobFinished(params, false);
                scheduleNext();
            }
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }

    private void scheduleNext() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(this, NotiJob.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setMinimumLatency(NEXT_RUN_MS)
                    .build());
        }
    }
}
