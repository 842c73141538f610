package demo.kolorob.kolorobdemoversion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.utils.Constant;
import demo.kolorob.kolorobdemoversion.receiver.CheckInternet;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

/**
 * The launcher. Fills the server addresses, then opens MainActivity when the device is online.
 * Offline, it shows a progress dialog saying so and waits: when the network returns, CheckInternet
 * dismisses that dialog and starts this screen again in a fresh task (CheckGPS does the same when
 * GPS is switched on) while isSplashActivityOn is true.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * True while this screen is in the foreground. Read by receiver/CheckInternet and
     * receiver/CheckGPS.
     */
    public static boolean isSplashActivityOn = false;

    private static final long SPLASH_DELAY = 1000;

    private Operations operations;
    private final Handler handler = new Handler();
    private BroadcastReceiver connectivityReceiver;

    private final Runnable goOn = new Runnable() {
        @Override
        public void run() {
            if (operations.isConnected()) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // CheckInternet dismisses this dialog and restarts the splash when the network
                // returns.
                operations.dismissProgressDialog();
                operations.buildProgressDialog(null, getString(R.string.connect_to_internet), false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language chosen in the settings applies from the app's start.
        Operations.applyLanguage(this, new PersistData(this).getStringData("language", "en"));
        setContentView(R.layout.activity_splash);

        if (AppUrl.isProductionUrl) {
            AppUrl.urlControllerSecure();
            Constant.urlControllerSecure();
        } else {
            AppUrl.urlController();
            Constant.urlController();
        }

        operations = new Operations(this);

        // Manifest receivers no longer get connectivity broadcasts on Android 7 and later, so
        // CheckInternet is also fed from a receiver registered while this screen exists. The
        // sticky broadcast delivered on registration only reports the current state; passing it on
        // would restart this screen at once, again and again, so it is skipped.
        connectivityReceiver = new BroadcastReceiver() {
            private final CheckInternet checkInternet = new CheckInternet();

            @Override
            public void onReceive(Context context, Intent intent) {
                if (isInitialStickyBroadcast())
                    return;
                checkInternet.onReceive(context, intent);
            }
        };
        try {
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            connectivityReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isSplashActivityOn = true;
        handler.removeCallbacks(goOn);
        handler.postDelayed(goOn, SPLASH_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isSplashActivityOn = false;
        handler.removeCallbacks(goOn);
        // onResume shows the offline dialog again if still needed.
        operations.dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(goOn);
        if (connectivityReceiver != null) {
            try {
                unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
                // already unregistered
            }
            connectivityReceiver = null;
        }
    }
}
