// Small working replacement for firebase-jobdispatcher's JobService: an Android JobScheduler service that passes each
// start / stop on to onStartJob / onStopJob with this package's JobParameters.
package com.firebase.jobdispatcher;

public abstract class JobService extends android.app.job.JobService {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(wrap(params));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(wrap(params));
    }

    private static JobParameters wrap(final android.app.job.JobParameters params) {
        return new JobParameters() {
            @Override
            public String getTag() {
                return params.getExtras().getString(GooglePlayDriver.EXTRA_TAG);
            }
        };
    }
}
