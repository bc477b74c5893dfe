/*
 * A scheduled job service whose start callback only writes a debug log line.
 */
package com.evnonex.imageblur.fcm;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.d(TAG, "Performing long running task in scheduled job");
        // Returning false reports that no work is still running, so the job counts as finished.
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // Returning false asks that the stopped job not be retried.
        return false;
    }
}
