/*
 * Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which is not served.
 * Scheduling starts the JobService that the job names with the job's tag; the scheduling host
 * (Play services) is not rebuilt, so there are no constraints, retries or delays.
 */
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void schedule(Job job) {
        driver.schedule(job);
    }
}
