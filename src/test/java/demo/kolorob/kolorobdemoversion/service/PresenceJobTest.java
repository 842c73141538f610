/*
 * Drives NotificationService under Robolectric against two Firebase databases: the default one
 * holds users, and the one at AppUrl.KOLOROB_SP_FIREBASE_URL holds service providers. The first
 * test follows a signed-in owner through launch, a lost connection and its return. It reads
 * onlineStatus and lastOnline for the user and for point 2, and checks the service starts and
 * stops the app requests. The second test writes a notification record for user 1 and checks the
 * system notification the service posts. Both tests change shared Firebase instances, which
 * reconnect puts back online after each test.
 */
package demo.kolorob.kolorobdemoversion.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.model.NotificationsModel;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Presence: NotificationService marks the signed-in user and their points online and offline. */
@RunWith(RobolectricTestRunner.class)
public class PresenceJobTest {

    /**
     * The first test leaves the service-point database offline, because only the default instance
     * is put back online there. Without this, a later test would run against an offline database.
     */
    @After
    public void reconnect() {
        FirebaseDatabase.getInstance().goOnline();
        FirebaseDatabase.getInstance(AppUrl.KOLOROB_SP_FIREBASE_URL).goOnline();
    }

    @Test
    public void signedInOwnerAndTheirPointGoOnlineWithTheAppAndOfflineWithTheConnection() throws Exception {
        AppHost.backend();
        AppHost.freshDatabases();
        AppHost.signIn("+8801711000004", "secret4");
        AppHost.launch();
        // getNextStartedService removes the intent from the queue, so the later check on a restart
        // sees only a new start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself. The test builds it from the
        // captured intent and calls onCreate, then onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        // Runs the work queued on the main looper, so the statuses are written before they are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("Online", AppHost.valueAt(user().child("onlineStatus")));
        assertEquals("Online", AppHost.valueAt(point().child("onlineStatus")));

        AppHost.offline();
        FirebaseDatabase.getInstance().goOffline();
        FirebaseDatabase.getInstance(AppUrl.KOLOROB_SP_FIREBASE_URL).goOffline();
        // The connectivity broadcast is what lets the app notice the change; taking the databases
        // offline alone sends no such event.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("Offline", AppHost.valueAt(user().child("onlineStatus")));
        assertEquals("Offline", AppHost.valueAt(point().child("onlineStatus")));
        assertTrue(AppHost.valueAt(user().child("lastOnline")) instanceof Long);
        assertTrue(AppHost.valueAt(point().child("lastOnline")) instanceof Long);
        // Losing the connection must also stop NotificationService.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(NotificationService.class.getName(), stopped.getComponent().getClassName());

        // Only the default database goes back online here, and point() stays offline until
        // reconnect runs.
        AppHost.online();
        FirebaseDatabase.getInstance().goOnline();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The restart is asynchronous. peekNextStartedService waits without consuming the intent,
        // and getNextStartedService then consumes it.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(NotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("Online", AppHost.valueAt(user().child("onlineStatus")));
    }

    @Test
    public void anAnnouncementForTheUserBecomesASystemNotificationOpeningThePoint() throws Exception {
        AppHost.backend();
        AppHost.freshDatabases();
        AppHost.signIn("+8801711000001", "secret1");
        // The service is only created, never given a start command, so the notification comes from
        // what onCreate sets up.
        Robolectric.buildService(NotificationService.class).create();

        // push() makes a new child with a unique key, and that key is passed as the model's last
        // argument.
        DatabaseReference record = FirebaseDatabase.getInstance().getReference("Users/1/Notification").push();
        record.setValue(new NotificationsModel(0, "0", "A new announcement from Pallabi Health Clinic",
                "The clinic opens at 8 am from Sunday.", "Announcement", "Rahim Uddin", "1", "Pallabi Health Clinic",
                "2", "10:00:00", "2026-03-04", "Unseen", "null", "null", "", "", "2", record.getKey()));
        // Runs the queued work so the service can see the new record and post its notification.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("A new announcement from Pallabi Health Clinic", shadowOf(posted.get(0)).getContentTitle().toString());
        // contentIntent is a PendingIntent, and the shadow returns the Intent it wraps.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SpDetailActivity.class.getName(), open.getComponent().getClassName());
        // A default of 0 makes a missing extra fail the check.
        assertEquals(2, open.getIntExtra("service_point_id", 0));
        // The model was built with 0 as its first argument, so a nonzero notificationId shows the
        // service wrote the record back.
        assertNotEquals(0L, AppHost.valueAt(record.child("notificationId")));
    }

    /**
     * Information node of user 4 in the default database; used by the first test.
     */
    static DatabaseReference user() {
        return FirebaseDatabase.getInstance().getReference("Users/4/Information");
    }

    /**
     * Information node of service provider 2 in the second database, the point the first test
     * expects to follow the owner's status.
     */
    static DatabaseReference point() {
        return FirebaseDatabase.getInstance(AppUrl.KOLOROB_SP_FIREBASE_URL).getReference("ServiceProvider/2/Information");
    }
}
