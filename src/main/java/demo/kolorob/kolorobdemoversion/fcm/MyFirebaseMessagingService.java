/*
 * Handles Firebase Cloud Messaging pushes and new registration tokens. Each message is logged,
 * then routed by its data field "category": values containing the app's package name go to
 * CommonOperations.makeNotification. All other messages get a notification built by Operations
 * with a fresh id, and half a second later the open notification list is refreshed on the main
 * thread. A new token is saved under the key "device_token".
 */
package demo.kolorob.kolorobdemoversion.fcm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import demo.kolorob.kolorobdemoversion.content.utils.CommonOperations;
import demo.kolorob.kolorobdemoversion.fragment.NotificationFragment;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.concurrent.atomic.AtomicInteger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Static, so ids keep rising across messages in this process; getID gives 1 on the first call,
     * then 2, and so on, so each shown notification has its own id.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);
    String channelId = "channel-01";
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

    Bundle bundle = new Bundle();

    public static int getID() {
        return idCounter.incrementAndGet();
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Logging sits in its own try, so a failure while printing the message cannot stop the
        // notification from being shown.
        try {
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Notification: " + remoteMessage.getNotification().toString());
                Log.d(TAG, "Notification: Body = " + remoteMessage.getNotification().getBody());
                Log.d(TAG, "Notification: Title = " + remoteMessage.getNotification().getTitle());
            }
            Log.d(TAG, "Notification: Data = " + remoteMessage.getData());
        } catch (Exception e) {
            Log.d(TAG, "Notification Error" + e.getMessage());
        }
        // A message with no category yields null here and takes the else branch.
        String category = remoteMessage.getData().get("category");
        if (category != null && category.contains("demo.kolorob.kolorobdemoversion"))
            CommonOperations.makeNotification(this, remoteMessage);
        else {
            try {
                Operations.createNotification(this, Operations.getClassBasedOnCategory(this, remoteMessage), getID(), remoteMessage, notificationBuilder, channelId);
                Handler ui = new Handler(Looper.getMainLooper());
                // The refresh is posted to the main looper because it changes the fragment's list;
                // the 500 ms delay starts after the notification is created.
                ui.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                }, 500);
            } catch (Exception e) {
                Log.d(TAG, "Exception = " + e.getMessage());
            }
        }
    }

    private void sendNotification(RemoteMessage remoteMessage) {
    }

    private void updateUI() {
        // Nothing happens when getInstance returns null, for example when no notification screen
        // is held.
        if (NotificationFragment.getInstance() != null) {
            NotificationFragment.getInstance().notificationListResponses.clear();
            NotificationFragment.getInstance().callNotificationApi(0);

        }
    }

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        String deviceToken = newToken;
        Log.i(TAG, "Refreshed token received");
        PersistData persistData = new PersistData(this);
        // The token is only stored locally; this method does not send it anywhere.
        persistData.setStringData("device_token", deviceToken);
        Log.e("NEW_TOKEN", "New token received");
    }
}
