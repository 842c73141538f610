/*
 * Reacts to a broadcast by checking connectivity. Once online it restarts the splash screen, and
 * it keeps NotificationService running only while the user is logged in and connected. The login
 * flag comes from PersistData under login_status with a default of false, so a missing value
 * counts as logged out.
 */
package demo.kolorob.kolorobdemoversion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import demo.kolorob.kolorobdemoversion.activity.SplashActivity;
import demo.kolorob.kolorobdemoversion.service.NotificationService;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

public class CheckInternet extends BroadcastReceiver {

    private Operations operations;

    private PersistData persistData;

    @Override
    public void onReceive(final Context context, Intent intent) {
        operations = new Operations(context);
        persistData = new PersistData(context);

        if (SplashActivity.isSplashActivityOn && operations.isConnected()){

            // The progress dialog is dismissed before the splash screen is relaunched in a fresh
            // task.
            operations.dismissProgressDialog();
            Intent i = new Intent(context, SplashActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        }

        if (persistData.getBooleanData("login_status",false)) {
            if (operations.isConnected()) {
                // The start is delayed by one second on the receiving thread's looper; calling
                // startService on a service that is already running does not create a second
                // instance.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(context, NotificationService.class);
                        context.startService(i);
                    }
                }, 1000);
            } else {
                // The stop is skipped when NotificationService reports no live instance, so losing
                // the connection while the service is not running does nothing.
                if (NotificationService.getInstance() == null) {
                    return;
                }
                context.stopService(new Intent(context, NotificationService.class));
            }
        } else {
            // A logged-out user gets the same stop path whatever the connection state.
            if (NotificationService.getInstance() == null) {
                return;
            }
            context.stopService(new Intent(context, NotificationService.class));
        }
    }
}
