/*
 * Reacts to a broadcast by checking whether GPS is on and updating whichever screen is showing.
 * The map fragment either re-reads the current location or is told to save it, and the splash
 * screen restarts once GPS is available. Both checks run on every broadcast, so one event can
 * affect both screens.
 */
package demo.kolorob.kolorobdemoversion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import demo.kolorob.kolorobdemoversion.activity.SplashActivity;
import demo.kolorob.kolorobdemoversion.fragment.MapFragment;
import demo.kolorob.kolorobdemoversion.utils.Operations;

public class CheckGPS extends BroadcastReceiver {

    private Operations operations;

    @Override
    public void onReceive(Context context, Intent intent) {
        operations = new Operations(context);

        if (MapFragment.isMapFragmentOn) { // the map fragment is currently serving location

            if (operations.isGpsOn()) {

                // The Handler is bound to the looper of the thread running onReceive. The fragment
                // is looked up again inside run, after the one-second delay, and null-checked
                // there because it may no longer exist by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        MapFragment fragment = MapFragment.getInstance();
                        if (fragment != null) {
                            fragment.getCurrentLocation();
                        }
                    }
                }, 1000);
            } else {

                // With GPS off, the fragment is only flagged through setSaveLocation(true), and no
                // location is requested.
                MapFragment fragment = MapFragment.getInstance();
                if(fragment != null)
                    fragment.setSaveLocation(true);

            }

        }

        if (SplashActivity.isSplashActivityOn && operations.isGpsOn()){

            Intent i = new Intent(context, SplashActivity.class);
            // NEW_TASK is required to start an activity from a receiver's non-activity context,
            // and CLEAR_TASK drops the existing task so the splash screen starts fresh.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        }

    }
}
