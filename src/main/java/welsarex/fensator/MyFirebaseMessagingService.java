package welsarex.fensator;

import android.util.Log;

import com.firebase.jobdispatcher.e_2;
import com.firebase.jobdispatcher.g_2;
import com.firebase.jobdispatcher.l_2;
import com.firebase.jobdispatcher.p;
import com.firebase.jobdispatcher.q;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Logs the sender and content of each pushed message. Only a message whose d() collection is
 * non-empty schedules a job.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void a(com.google.firebase.messaging.b remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.e());

        // Check if message contains a data payload.
        if (remoteMessage.d().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.d());
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.g() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.g().a());
        }
    }

    /**
     * Each call builds a new dispatcher and schedules MyJobService under the fixed tag
     * "my-job-tag".
     */
    private void scheduleJob() {
        e_2 dispatcher = new e_2(new g_2(this));
        l_2 myJob = dispatcher.a()
                .a(MyJobService.class)
                .a("my-job-tag")
                .b();
        dispatcher.a(myJob);
    }

    /**
     * Both callbacks return false and do no work.
     */
    public class MyJobService extends q {

        @Override
        public boolean a(p job) {
            return false;
        }

        @Override
        public boolean b(p job) {
            return false;
        }
    }
}
