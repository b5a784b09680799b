/*
 * Feeds MyFirebaseMessagingService messages built from a Bundle and checks the lines it logs under
 * tag "MyFirebaseMsgService". A message with a data entry must start MyJobService with tag
 * "my-job-tag". A message with only a notification starts no service at all.
 */
package welsarex.fensator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * "gcm.n.e" set to "1" marks the bundle as carrying a notification, so its "gcm.n.body"
     * becomes the notification body. "from" is the sender, and a plain key such as "category"
     * becomes a data entry, only when withData is true.
     */
    private static RemoteMessage message(boolean withData) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "fensator-sender");
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "New wallpapers");
        if (withData) {
            bundle.putString("category", "anime");
        }
        return new RemoteMessage(bundle);
    }

    /**
     * True when any log line under the service's tag contains the text.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("MyFirebaseMsgService").stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void logsTheMessageAndADataPayloadSchedulesTheJob() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message(true));
        assertTrue(logged("From: fensator-sender"));
        assertTrue(logged("Message Notification Body: New wallpapers"));
        assertTrue(logged("category=anime"));

        // Pops the service intent recorded on the application shadow; the job is checked by its
        // target class and its "tag" extra.
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyFirebaseMessagingService.MyJobService.class.getName(), job.getComponent().getClassName());
        assertEquals("my-job-tag", job.getStringExtra("tag"));
    }

    @Test
    public void aMessageWithoutDataSchedulesNothing() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message(false));
        assertTrue(logged("Message Notification Body: New wallpapers"));
        // Null here means the application recorded no started service for a message without data.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
