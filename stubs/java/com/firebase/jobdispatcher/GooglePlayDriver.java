/*
 * Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which is not served.
 * Scheduling starts the JobService that the job names with the job's tag; the scheduling host
 * (Play services) is not rebuilt, so there are no constraints, retries or delays.
 */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public void schedule(Job job) {
        context.startService(new Intent(context, job.getService())
                .setAction(JobService.ACTION_EXECUTE)
                .putExtra(JobService.EXTRA_TAG, job.getTag()));
    }
}
