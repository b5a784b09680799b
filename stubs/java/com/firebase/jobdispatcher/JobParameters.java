/*
 * Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which is not served.
 * Scheduling starts the JobService that the job names with the job's tag; the scheduling host
 * (Play services) is not rebuilt, so there are no constraints, retries or delays.
 */
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}
